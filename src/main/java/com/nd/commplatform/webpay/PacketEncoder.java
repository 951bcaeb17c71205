package com.nd.commplatform.webpay;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Frames a body for the pay server: a header with the type, the command, the app's id, the session
 * and the body's length, then the body.
 */
public class PacketEncoder {
	private final byte type;
	private final short cmd;

	public PacketEncoder(byte type, short cmd, Context context) {
		this.type = type;
		this.cmd = cmd;
	}

	public byte[] encode(byte[] body) throws IOException {
		ActivityStateStore store = ActivityStateStore.getInstance();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(type);
		out.writeShort(cmd);
		out.writeInt(store.getAppId());
		out.writeUTF(store.getSession() == null ? "" : store.getSession());
		out.writeInt(body.length);
		out.write(body);
		out.flush();
		return bytes.toByteArray();
	}
}
