/*
 * Bridges FTP transfer events to a MyAsyncTask. Each bytesTransferred callback passes the byte
 * count to the task set through setAsyncTask. When the task reports a pending cancel, the callback
 * tells it to cancel the download. Command, reply and start/complete events for downloads and
 * uploads are only written to the log.
 */
package com.melvevik.modernrockfusion;

import com.enterprisedt.net.ftp.EventListener;
import com.enterprisedt.util.debug.Logger;

class EventListenerImpl implements EventListener
{
    private static Logger log = Logger.getLogger(EventListenerImpl.class);

    /**
     * Null until setAsyncTask runs; before that, bytesTransferred raises an exception that its
     * catch swallows, so progress is silently dropped.
     */
    private MyAsyncTask ftptask = null;

    public EventListenerImpl() {
    }

    //Lets us cancel the download via async task
    public void setAsyncTask(MyAsyncTask task) {
        ftptask = task;
    }

    public void bytesTransferred(String connId, String remoteFilename,
                                 long bytesTransferred) {
        try {
            ftptask.doProgress(bytesTransferred);
            // The cancel flag is checked only here, so a cancel request is acted on when the next
            // progress callback arrives.
            if (ftptask.isCancelDownload())
                ftptask.cancelDownload();
        }
        catch (Exception ex) {
            // progress and cancel failures are ignored
        }
    }

    public void commandSent(String connId, String command) {
        log.info("Command sent: " + command);
    }

    public void replyReceived(String connId, String reply) {
        log.info("Reply received: " + reply);
    }

    public void downloadStarted(String connId, String remoteFilename) {
        log.info("Started download: " + remoteFilename);
    }

    public void downloadCompleted(String connId, String remoteFilename) {
        log.info("Completed download: " + remoteFilename);
    }

    public void uploadStarted(String connId, String remoteFilename) {
        log.info("Started upload: " + remoteFilename);
    }

    public void uploadCompleted(String connId, String remoteFilename) {
        log.info("Completed upload: " + remoteFilename);
    }
}
