/*
 * Passes the settings and each call on to one FTPClient, which connect() wires to the
 * EventListener; the remote host name serves as each event's connection id, and connected becomes
 * true before login, so a failed login still leaves isConnected() true.
 */
package com.enterprisedt.net.ftp;

import java.io.IOException;

/**
 * Stand-in for edtFTPj's FileTransferClient, which the served edtFTPj 1.5.3 lacks. It keeps the
 * settings, hands the work on to 1.5.3's FTPClient and tells the EventListener of commands,
 * replies and downloads, with the progress at the notify interval.
 */
public class FileTransferClient {

    private final FTPClient client = new FTPClient();
    private final AdvancedSettings advancedSettings = new AdvancedSettings();
    private final AdvancedFTPSettings advancedFTPSettings = new AdvancedFTPSettings();
    private String remoteHost;
    private String userName;
    private String password;
    private FTPTransferType contentType = FTPTransferType.BINARY;
    private EventListener eventListener;
    private boolean connected = false;
    private volatile boolean transferring = false;

    public void setRemoteHost(String remoteHost) { this.remoteHost = remoteHost; }

    public void setUserName(String userName) { this.userName = userName; }

    public void setPassword(String password) { this.password = password; }

    public void setEventListener(EventListener eventListener) { this.eventListener = eventListener; }

    public void setContentType(FTPTransferType contentType) { this.contentType = contentType; }

    public AdvancedSettings getAdvancedSettings() { return advancedSettings; }

    public AdvancedFTPSettings getAdvancedFTPSettings() { return advancedFTPSettings; }

    /** Connects and logs in. */
    public void connect() throws IOException, FTPException {
        client.setMessageListener(new FTPMessageListener() {
            public void logCommand(String command) {
                if (eventListener != null) eventListener.commandSent(remoteHost, command);
            }

            public void logReply(String reply) {
                if (eventListener != null) eventListener.replyReceived(remoteHost, reply);
            }
        });
        client.setRemoteHost(remoteHost);
        client.connect();
        connected = true;
        client.login(userName, password);
        client.setConnectMode(advancedFTPSettings.connectMode);
        client.setType(contentType);
        if (advancedSettings.transferBufferSize > 0)
            client.setTransferBufferSize(advancedSettings.transferBufferSize);
    }

    public boolean isConnected() { return connected; }

    public long getSize(String remoteFile) throws IOException, FTPException {
        return client.size(remoteFile);
    }

    public void downloadFile(String localPath, final String remoteFile) throws IOException, FTPException {
        if (eventListener != null) {
            eventListener.downloadStarted(remoteHost, remoteFile);
            client.setProgressMonitor(new FTPProgressMonitor() {
                public void bytesTransferred(long count) {
                    eventListener.bytesTransferred(remoteHost, remoteFile, count);
                }
            }, advancedSettings.transferNotifyInterval);
        }
        transferring = true;
        try {
            client.get(localPath, remoteFile);
        } finally {
            transferring = false;
        }
        if (eventListener != null) eventListener.downloadCompleted(remoteHost, remoteFile);
    }

    /**
     * Sends QUIT; during a transfer, which runs on another thread, the transfer is cancelled and
     * the control connection closed instead, so that the transfer ends with an error.
     */
    public void disconnect() throws IOException, FTPException {
        if (!connected) return;
        connected = false;
        if (transferring) {
            client.cancelTransfer();
            client.control.logout();
        } else {
            client.quit();
        }
    }

    public static class AdvancedSettings {
        private int transferBufferSize;
        private long transferNotifyInterval;

        public void setTransferBufferSize(int size) { transferBufferSize = size; }

        public void setTransferNotifyInterval(int bytes) { transferNotifyInterval = bytes; }
    }

    public static class AdvancedFTPSettings {
        private FTPConnectMode connectMode = FTPConnectMode.PASV;

        public void setConnectMode(FTPConnectMode mode) { connectMode = mode; }
    }
}
