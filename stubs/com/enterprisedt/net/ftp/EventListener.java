package com.enterprisedt.net.ftp;

/**
 * Stand-in for edtFTPj's EventListener, which the served edtFTPj 1.5.3 lacks: the events that
 * FileTransferClient reports, with the connection's id.
 */
public interface EventListener {

    void commandSent(String connId, String command);

    void replyReceived(String connId, String reply);

    void bytesTransferred(String connId, String remoteFilename, long bytesTransferred);

    void downloadStarted(String connId, String remoteFilename);

    void downloadCompleted(String connId, String remoteFilename);
}
