/*
 * Downloads one remote file over FTP on a background thread into an app data folder, showing
 * progress and outcome through a dialog, a progress bar and toasts. The caller must set the dialog
 * before execute, because onPreExecute and the background work use it, and passes the remote
 * directory and the file name as the two parameters. doInBackground returns a status code: 0
 * success, 2 failure, 3 no writable folder, 4 cancelled, 5 no network, 6 for two FTP reply errors.
 * onPostExecute maps that code to a message and, on success, stores the file size under the remote
 * name in the FILESIZES preferences. Progress published through doProgress is shown as a
 * percentage of filesize.
 */
package com.melvevik.modernrockfusion;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.enterprisedt.net.ftp.FileTransferClient;
import com.enterprisedt.util.debug.Level;
import com.enterprisedt.util.debug.Logger;

import java.io.File;

public class MyAsyncTask extends AsyncTask<String,Long,Integer> {
	
	final static String MELVEVIK_WEBSITE 			= "ftp.example";
	final static String MELVEVIK_USERNAME 		= "YOUR_FTP_USERNAME";
	final static String MELVEVIK_PASSWORD 		= "YOUR_FTP_PASSWORD";
	final private String melvevik_dir 			= "/Android/data/com.melvevik.modernrockfusion/files/";


	private ProgressBar progressbar = null;
	private Dialog dialog = null;
	FileTransferClient ftp=null;

	private String basedir;
	/**
	 * Volatile because cancelDownload runs on the UI thread while doInBackground reads the flag on
	 * the worker thread.
	 */
	private volatile boolean cancelDownload = false;
	private String filename;
	/**
	 * Starts at 1 so a progress update before the real size is known does not divide by zero.
	 */
	private long filesize=1;

	
	public MyAsyncTask() {
	}	
	
	public void setProgressBar(ProgressBar progressbar) {
		this.progressbar = progressbar;
	}	

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}	

	public long getFileSize() {
		return filesize;
	}
	
	/**
	 * Sets the flag first, then drops the connection, so a transfer in progress fails out of
	 * doInBackground and is reported as status 4.
	 */
	public void cancelDownload() {
		cancelDownload = true;
		
		if (ftp!=null && ftp.isConnected()) 
			disconnectFromServer();
		if (dialog!=null) dialog.cancel();
	}

	public boolean isCancelDownload() {
		return cancelDownload;
	}
	
	
	public void disconnectFromServer() {
		try {
			if(ftp.isConnected()) {
				ftp.disconnect();
			}
		} catch(Exception e) {
			e.printStackTrace(); 
		} 	
	}

	@Override
	protected Integer doInBackground(String... remotefile) {
		Integer status=0;
		String host = MELVEVIK_WEBSITE;
		String user = MELVEVIK_USERNAME;
		String pass = MELVEVIK_PASSWORD;
		Logger.getLogger(dialog.getClass());
		Logger.setLevel(Level.INFO);		

		// The field keeps the remote name as the preferences key; the on-disk path is built
		// separately below.
		filename = remotefile[1];
		// Falls back to internal storage when external storage is not writable; if the folder
		// cannot be created there, the result is status 3.
		if (!ExternalLinks.checkFsWritable()) {
			basedir=dialog.getContext().getFilesDir().toString();
			if (!ExternalLinks.createMelveVikDir(basedir)) return 3;
		}
		else basedir = Environment.getExternalStorageDirectory().toString();

		
		// The network check needs the dialog's context and is skipped without one.
		if (dialog!=null && !ExternalLinks.isNetworkAvailable(dialog.getContext()))
			return 5;
		
		try {		
			ftp = new FileTransferClient();
			ftp.setRemoteHost(host);
			ftp.setUserName(user);
			ftp.setPassword(pass);
			EventListenerImpl eventlistener = new EventListenerImpl();					
			eventlistener.setAsyncTask(this);
			ftp.setEventListener(eventlistener) ;
			ftp.getAdvancedSettings().setTransferBufferSize(500);
			ftp.getAdvancedSettings().setTransferNotifyInterval(1000);
			ftp.getAdvancedFTPSettings().setConnectMode(FTPConnectMode.PASV);
			// Binary type keeps the media bytes free of line-ending conversion.
			ftp.setContentType(FTPTransferType.BINARY);
			ftp.connect();
			File dir = new File(basedir+melvevik_dir);
			dir.mkdirs();

			// Any name containing .mp3 anywhere is saved with that extension; all others get .m4v.
			boolean isaudiofile = remotefile[1].contains(".mp3");
				
			// Stored as a hidden file named after the remote name's hash
			String filename = basedir+melvevik_dir+"."+Integer.toString(remotefile[1].hashCode())+(isaudiofile?".mp3":".m4v");
			// The size is fetched before downloading so progress has a real divisor, and a cancel
			// made during this query is caught just after.
			filesize = ftp.getSize(remotefile[0]+"/"+remotefile[1]);
			
			if (isCancelDownload()) { 
				ftp.disconnect(); 
				return 4; 
			}
			
			ftp.downloadFile(filename, remotefile[0]+"/"+remotefile[1]) ;
			ftp.disconnect();
			
			File nomedia = new File(basedir+melvevik_dir+".nomedia");
			// A .nomedia file keeps the media scanner from listing the downloaded files in gallery
			// and player apps.
			if (!nomedia.exists()) nomedia.createNewFile();
			

        } catch(FTPException e) {  
        	// A failure after a cancel counts as status 4, since cancelDownload disconnects
        	// mid-transfer.
        	status = (isCancelDownload()?4:2);
        	// These two reply texts map to status 6, which onPostExecute reports as a write
        	// failure.
        	if (e.getMessage().contains("Unknown command") || 
        		e.getMessage().contains("Malformed PASV reply")) status = 6; 
        	e.printStackTrace(); 
        }
        
		catch(Exception e) {  status = (isCancelDownload()?4:2);
        }
        finally {
        	// Runs on every path; disconnectFromServer checks isConnected first, so a second
        	// disconnect after success does nothing.
        	disconnectFromServer();
        }
		
		return status;
	}
	
	protected void onPreExecute() {
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	} 
	
	protected void onCancelled(Integer status) {
		if (dialog!=null) dialog.cancel();		
		// Stores a zero size for the remote name, as the status 4 case does.
		dialog.getContext().getSharedPreferences("FILESIZES", Context.MODE_PRIVATE).edit().putLong(filename, 0).commit();		
		Toast.makeText(dialog.getContext(), "Cancelled by user", Toast.LENGTH_LONG).show();
	}
	
    protected void onPostExecute(Integer status) {
    	dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    	switch (status) {
		case 0:	
			// Only a completed download records the real size under the remote name.
			dialog.getContext().getSharedPreferences("FILESIZES", Context.MODE_PRIVATE).edit().putLong(filename, filesize).commit();
			Toast.makeText(dialog.getContext(), "File downloaded correctly", Toast.LENGTH_SHORT).show(); 
			break;
			
		case 2:	
			Toast.makeText(dialog.getContext(), "A network error ocurred!. Retry again later", Toast.LENGTH_LONG).show(); 
			break;

		case 3:	
			Toast.makeText(dialog.getContext(), "Can't write to external storage (SDcard)!", Toast.LENGTH_LONG).show(); 
			Log.d("econopicking", basedir+melvevik_dir);
			break;
			
		case 4:
			dialog.getContext().getSharedPreferences("FILESIZES", Context.MODE_PRIVATE).edit().putLong(filename, 0).commit();
			Toast.makeText(dialog.getContext(), "Cancelled by user", Toast.LENGTH_LONG).show(); 
			break;
			
		case 5:	
			Toast.makeText(dialog.getContext(), "No internet connection", Toast.LENGTH_SHORT).show(); 
			break;

		case 6:	
			Toast.makeText(dialog.getContext(), "Write failed. No space left on device?", Toast.LENGTH_SHORT).show(); 
		}
    	
		try { dialog.cancel(); } catch (Exception e) { }
    }	
       

    protected void onProgressUpdate(Long... progress) {
    	// Turns the byte count into a percentage of filesize, so 250000 of 1000000 gives 25; any
    	// error is ignored.
    	try { progressbar.setProgress((int) (progress[0] * 100L / filesize) ); }
    	catch (Exception e) {}
    }	

    public void doProgress(long value){
    	publishProgress(value);
    }
}
