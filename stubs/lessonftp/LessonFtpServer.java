package lessonftp;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

import java.io.File;

/**
 * Stand-in for the lesson FTP server that the app downloads audio and video from: it serves one
 * folder (audio/, fullhd/, highres/, midres/, lowres/) read-only on 127.0.0.1 to one account, and
 * hands the work on to Apache FtpServer. The app's host name reaches it through a hosts file given
 * to the JVM (-Djdk.net.hosts.file=stubs/hosts).
 *
 * Run: java lessonftp.LessonFtpServer FOLDER USER PASSWORD [PORT]
 */
public class LessonFtpServer {

    public static FtpServer start(File folder, String user, String password, int port) throws FtpException {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(port);
        serverFactory.addListener("default", listenerFactory.createListener());

        UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(folder.getAbsolutePath());
        userManager.save(account);
        serverFactory.setUserManager(userManager);

        FtpServer server = serverFactory.createServer();
        server.start();
        return server;
    }

    public static void main(String[] args) throws FtpException {
        start(new File(args[0]), args[1], args[2], args.length > 3 ? Integer.parseInt(args[3]) : 21);
    }
}
