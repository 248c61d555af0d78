/*
 * Downloads a list of resource files one at a time on a background thread, into a folder under
 * external storage. The constructor keeps only the names from manifest.getServerIds() that resolve
 * inside that folder, and starts the thread when any remain. For each file, run() fetches
 * getInfoText() plus the name and writes the body to disk. It then adds the name to the manifest's
 * server list, saves that list through GameUtils.saveUpdatedFileList, and passes the name to
 * extractZip and deleteDownloadedZip. After the last file it calls finishLogin and sets finished.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class ResourceDownloader implements Runnable{
	/**
	 * 需要下载的文件列表
	 */
	private ArrayList pending;
	/**
	 * 资源信息类
	 */
	private MainMenuScene manifest;
	/**
	 * 已经下载的文件个数
	 */
	private int downloadedCount;
	/**
	 * 线程
	 */
	private Thread thread;
	/**
	 * 标示下载完成
	 */
	private boolean finished;
	/**
	 * Set by the first failure, so that the next failure ends downloading instead of starting
	 * another thread; only a failure or clear() resets it.
	 */
	private boolean retry;
	
	public ResourceDownloader(MainMenuScene manifest){
		this.manifest = manifest;
		downloadedCount = 0;
		retry = false;
		finished = false;
		// With no manifest, no list or no accepted names, no thread starts and isFinished stays
		// false.
		if(manifest==null){
			return;
		}
		String[] list = manifest.getServerIds();
		if(list==null){
			return;
		}else{
			pending = new ArrayList();
			for(int i=0;i<list.length;i++){
				if(isInsideResourceDir(list[i])){
					pending.add(list[i]);
				}else{
					Logger.log("DownLoadRes-- invalid fileName:"+list[i]);
				}
			}
		}
		if(pending==null || pending.size()==0){
			return;
		}
		// 资源已经准备好，开始下载。
		this.startDownload();
	}
	/**
	 * 判断文件是否位于资源目录之内
	 */
	private static boolean isInsideResourceDir(String name) {
		// Both paths are canonicalised, so dot-dot segments and symbolic links are resolved before
		// the prefix check: "a/b.zip" passes, while "../b.zip" resolves outside and fails.
		// Requiring the trailing separator also rejects sibling folders whose names merely begin
		// with the same text.
		if (name == null) {
			return false;
		}
		try {
			File base = new File(Environment.getExternalStorageDirectory().getPath()
					+ "/football_appchina/ass/").getCanonicalFile();
			String target = new File(base, name).getCanonicalPath();
			return target.startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * 构建http
	 * @param isNetwork 是否使用代理
	 */
	private static DefaultHttpClient createHttpClient(boolean isNetwork) { 
         BasicHttpParams params = new BasicHttpParams(); 
    
         //设置基本参数 
         HttpProtocolParams.setUserAgent(params, 
            "IFENG/269013000720 Platform/AndroidV1.5/480x800"); 
         	//设置连接超时和Socket超时 
            HttpConnectionParams.setConnectionTimeout(params, 10000); 
            // The connect timeout and the read timeout are both 10 seconds.
            HttpConnectionParams.setSoTimeout(params, 10000); 
          
            DefaultHttpClient httpClient = new DefaultHttpClient(params); 
          
        	//局域网测试
		if (isNetwork) {
	        //设置路由 
	         HttpHost proxy = new HttpHost("10.0.0.127", 80); 
	         httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, 
	            proxy); 
		}
            return httpClient; 
      }
	private void startDownload(){
		thread = null;
		thread = new Thread(this);
		thread.start();
		Logger.log("启动下载资源线程。。。。。。。。。。。。");
	}
	public boolean isFinished(){
		return finished;
	}
	/**
	 * 进度
	 * @return
	 */
	private float progress;
	public float getProgress(){
		return progress;
	}
	public void clear(){
		if(pending!=null){
			pending.clear();
			pending = null;
		}
		thread = null;
		retry = false;
		finished = false;
		manifest = null;
	}
	/**
	 * 只适用小文件
	 */
	public void run(){
		Logger.log("资源下载开始。。。。。。。。");
		boolean load = true;
		while(load){
			//1.得到要下载的文件名称
			  HttpResponse serverRsponse;
			  // Each file's share of progress is 1 over the full server list length, including
			  // names the constructor rejected; perP is the share of files already done.
			  float eachP = 1.0f/manifest.getServerIds().length;
			  float perP = eachP*downloadedCount;
			// Always takes the head of pending, which is removed only after that file succeeds, so
			// a retry thread starts on the same file.
			String fileName = (String)pending.get(0);
			// 获取下载地址
			String url = this.manifest.getInfoText() + fileName;
			Logger.log("URL:"+url);
			HttpGet get = new HttpGet(url); 
			try { 
					//第一步  根据服务器响应信息获取下载流
					serverRsponse =  createHttpClient(false).execute(get);
					 int nReadSize = 0; 
					 if(serverRsponse.getStatusLine().getStatusCode() == 200){
						 HttpEntity entity = serverRsponse.getEntity();
			             if (entity != null) { 
			                 InputStream is;
			                 //第二步 建立本地映射流
			                 byte temp[] = new byte[1024];  
			                 FileOutputStream fos = null;
				                 if ((is = entity.getContent()) != null) { 
				                 try {
									if (Environment.getExternalStorageState().equals(
											Environment.MEDIA_MOUNTED)) {
										int total = (int) (entity.getContentLength());
										// An unknown (negative) length is replaced by 1024, and
										// only the progress math uses it.
										if(total<0){
											total = 1024;
										}
										File file = new File(Environment.getExternalStorageDirectory()
												.getPath()
												+ "/football_appchina/ass/" + fileName);
										// 判断目录是否存在
										File p = file.getParentFile();
										if (!p.exists()) {
											p.mkdirs();
										}
										// 旧文件存在则先删除
										if (file.exists()) {
											file.delete();
											Logger.log(file+"存在啦。要删除哟。。已经删除。。");
										}
										int offset = 0;
										fos = new FileOutputStream(file);
										try {
										while ((nReadSize = is.read(temp)) != -1) {
											fos.write(temp, 0, nReadSize);
											fos.flush();
											offset = offset + nReadSize;
											// Example with 4 files while the second is half read:
											// eachP is 0.25, perP is 0.25 and the percent is 50,
											// so progress = (50 × 0.25 + 0.25) × 40 / 100 = 5.1.
											progress = ((Math.abs((float)(offset*100)/total)*eachP)+perP)*(40.0f)/100;
										}
										} finally {
										fos.close();
										}
									} else {
										throw new IOException("DownLoadRes-- storage not mounted");
									}
			                 } finally {
			                 is.close();
			                 }
			             }
			             } 
					// Reached after any 200 response, including one whose entity or content is
					// null; in that case no file is written, but the name is still counted, saved
					// and processed.
					downloadedCount = downloadedCount + 1;
					Logger.log("第"+downloadedCount+"个已经成功更新,@@@@@@@@@@@@@@@@@@@###################<<<<"+fileName+">>>>文件更新完毕####################"+
							"客户端总共需要更新的文件个数:"+this.manifest.getServerIds().length);
					//存储卡存储已经更新的文件。
					ArrayList list =	manifest.getServerList();
					list.add(fileName);
					
					GameUtils.saveUpdatedFileList(list);
					Logger.log("存储卡已经更新的文件个数:"+list.size()+
							"服务器通知客户端需要更新的文件个数:"+this.manifest.getServerNames().length);
					//解压
					GameUtils.extractZip(fileName);
					//删除zip包
					GameUtils.deleteDownloadedZip(fileName);
					//必须删除第一个。否则就死循环了。
					pending.remove(0);
					if(this.pending.size() <= 0){
						Logger.log("@@@@@@@@@@@@NBNBNBNBNBNBNBNB所有文件更新完毕。。。写入新的资源版本号。");
						LogWriter.getInstance().write("@@@@@@@@@@@@NBNBNBNBNBNBNBNB所有文件更新完毕。。。写入新的资源版本号。");
						//清空数据。
						manifest.finishLogin();
						finished = true;
						load = false;
						break;
					}
						 } else {
							 throw new IOException("DownLoadRes-- status:"+serverRsponse.getStatusLine().getStatusCode());
						 }
			} catch (Exception  e) {
				// The first failure starts a new thread for the same file and this thread ends; a
				// later failure just ends. Because retry is not reset after a success, the whole
				// download gets at most one restart.
				if(retry){
					retry = false;
				}else{
					// 另起线程重新下载该文件
					retry = true;
					startDownload();
				}
				String err = "DownLoadRes-- EX:"+e.toString()+"__fileName:"+fileName;
				Logger.log(err);
				LogWriter.getInstance().write(err);
				load = false;
				break;
			}
			
			
		}
	}

}
