package cn.alrovan.pppayment;

class VersionInfo {
	private final String version;

	private final String downloadFile;

	VersionInfo(String version, String downloadFile) {
		this.version = version;
		this.downloadFile = downloadFile;
	}

	String getVersion() {
		return version;
	}

	String getDownloadFile() {
		return downloadFile;
	}
}
