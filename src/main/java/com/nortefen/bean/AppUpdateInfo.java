/*
 * Holds an update check's answer: package path, update flag and version text.
 */
package com.nortefen.bean;

/**
 * APP升级信息
 */
public class AppUpdateInfo {
	public String APKPath;
	public boolean IsUpdate;
	public String VersionInfo;
}
