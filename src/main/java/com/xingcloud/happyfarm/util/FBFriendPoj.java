/*
 * Holds one friend's id, name, picture and score in plain fields with getters and setters.
 */
package com.xingcloud.happyfarm.util;

/**
 * A friend as the game takes it: id, name, picture and score.
 */
public class FBFriendPoj {
	private String userid;
	private String username;
	private String picture;
	private int score;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	@Override
	public String toString() {
		// Joins the four fields with slashes. For example, id 7, name Ann, no picture and score 3
		// give 7/Ann/null/3.
		return userid + "/" + username + "/" + picture + "/" + score;
	}
}
