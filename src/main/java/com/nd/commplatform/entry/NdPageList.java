package com.nd.commplatform.entry;

import java.util.List;

public class NdPageList<T> {
	private final List<T> list;

	public NdPageList(List<T> list) {
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}
}
