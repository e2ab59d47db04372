/*
 * Runs file downloads in the background for entries already placed in the application's download
 * map. Each start request looks up the file name by doid, cleans it, records it in the
 * application's name list and hands the transfer to FinalHttp with a down_One callback. The
 * callback writes the percentage into the shared bean and broadcasts a custom action so listeners
 * can refresh. On success or failure it removes the entry from both shared collections and stops
 * the service once the map is empty.
 */
package cn.gov.lorritix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import cn.gov.lorritix.doman.Data_Middle;
import cn.gov.lorritix.doman.DownLoadBean;
import cn.gov.lorritix.doman.UserInfo;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**下载的Service
 */
public class DownloadService extends Service{
	private Map<String, DownLoadBean> downLoadBeans;
	private String file_Path;
	private String doid;
	private String file_Name;

	public int onStartCommand(Intent intent, int flags, int startId){
		new Thread(){
			public void run() {
				// Every start request spawns a new watcher. Each one polls once a second and calls
				// stopSelf as soon as Data_Middle.down_Over reads false.
				while(Data_Middle.down_Over){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				stopSelf();
			};
		}.start();
		downLoadBeans = ((UserInfo)getApplication()).getDownLoadBeans();
		file_Path = intent.getStringExtra("file_Path");
		doid = intent.getStringExtra("doid");
		// The bean for doid must already be in the map, because its file name is read here.
		file_Name = downLoadBeans.get(doid).getFile_name(); 
		do_DownLoad(file_Path, file_Name, doid);
		// 下载任务只在内存中，进程被杀后无从恢复，系统不必重启本服务
		return START_NOT_STICKY;
	}
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	
	/**
	 * 下载文件
	 * @param file_Path
	 * @param file_Name
	 * @param doid
	 */
	public void do_DownLoad(String file_Path, String file_Name,final String doid){
		//加载文件路径
		FinalHttp finalHttp = new FinalHttp();
		//文件名去除斜杠等非法字符
		file_Name = file_Name.replace("\\", " ");
		// Characters that are illegal in file names become spaces; for example, "a/b:c?" becomes
		// "a b c ".
		file_Name = file_Name.replace("/", " ");
		file_Name = file_Name.replace(":", " ");
		file_Name = file_Name.replace("*", " ");
		file_Name = file_Name.replace("?", " ");
		file_Name = file_Name.replace("\"", " ");
		file_Name = file_Name.replace("<", " ");
		file_Name = file_Name.replace(">", " ");
		file_Name = file_Name.replace("|", " ");
		//设置存储路径
		final File file = new File(Environment.getExternalStorageDirectory()+"/NSTL_DOWN/",file_Name);
		
		//把进行下载的文件名放在集合里
		((UserInfo)getApplication()).getDownNames().add(file_Name);
		
		AjaxCallBack<File> downone = new down_One(doid,file_Name);
		finalHttp.download(file_Path, file.getAbsolutePath(), downone);
	}
	
	
	class down_One extends AjaxCallBack<File>{
		String file_current;
		String doid;
		String fileName;
		public down_One(String doid,String fileName){
			this.doid = doid;
			this.fileName = fileName;
		}
		
		//下载中回调函数
		@Override
		public void onLoading(long count, long current) {
			//此处将下载中百分比传给下载按钮以显示
			file_current = Long.toString(current*100/count)+"%";
			
			//改变进度条
			((UserInfo)getApplication()).getDownLoadBeans().get(doid).setFile_current(file_current);
			System.out.println(doid+"-------"+file_current);
			//给广播接收器发送改变信号
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MY_RECEIVER");
			sendBroadcast(intent);
			super.onLoading(count, current);
		}
		@Override
		public void onSuccess(File t) {
			endTask();
			super.onSuccess(t);
		}
		@Override
		public void onFailure(Throwable t, String strMsg) {
			//删除未下完的文件，并像下载完成一样结束此任务
			new File(Environment.getExternalStorageDirectory()+"/NSTL_DOWN/",fileName).delete();
			endTask();
			super.onFailure(t, strMsg);
		}
		private void endTask() {
			//将此任务从进行下载的文件名集合中去除
			((UserInfo)getApplication()).getDownNames().remove(fileName);
			//将此任务从正在下载的任务集合中去除
			((UserInfo)getApplication()).getDownLoadBeans().remove(doid);
			//给广播接收器发送任务完成信号
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MY_RECEIVER");
			sendBroadcast(intent);
			
			//如果所有任务完成，service关闭
			if(((UserInfo)getApplication()).getDownLoadBeans()==null||((UserInfo)getApplication()).getDownLoadBeans().size()==0) stopSelf();
		}
	}
}
