/*
 * Stand-in for the sandbox engine's InstallResult (see VirtualCore): whether an install worked,
 * and why not.
 */
package com.torvenix.shahe.remote;

public class InstallResult {
    public boolean isSuccess;
    public String packageName;
    public String error;
}
