// Stand-in for the Facebook SDK 3.x login button (a sign-in service): the type only.
package com.facebook.widget;

public class LoginButton {
}
