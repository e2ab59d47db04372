/*
 * Wraps the two HTTP paths the app's worker threads use. getJsonbyPost sends a map as a UTF-8 form
 * body through getInputStreambyPost, which opens the response stream only on status 200, and then
 * drains it into a string with changeInputStream. Every failure collapses to an empty string, so
 * callers need only one check. lengOfPDF is separate: it issues a GET with HttpURLConnection and
 * reports the advertised body length, or a sentinel value.
 */
package cn.gov.lorritix.httputils;

import cn.gov.lorritix.utils.TDataDictConst;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpUtils {
	/**
	 * 用json接收数据
	 * @param url_path
	 * @param parmters
	 * @return
	 */
	public static String getJsonbyPost(String url_path, Map<String, String> parmters){
		// Stays empty when no stream comes back, which happens on a non-200 status or any
		// exception; the thread classes treat empty as failure.
		String str = "";
		InputStream in=getInputStreambyPost(url_path, parmters);
		if(in!=null){
			str=changeInputStream(in);
		}
		return str;
	}
	
	/**
	 *	把流变成字符串
	 * @param in
	 * @return
	 */
	private static String changeInputStream(InputStream in) {
		String json = "";
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[24];
		int len = -1;
		try {
			while ((len = in.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, len);
			}
			// Decoding happens once, after the whole body is buffered, so multi-byte characters
			// split across reads stay intact. It uses the platform default charset.
			json = new String(byteArrayOutputStream.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Once called, this method owns the stream that getInputStreambyPost handed over
				// and always closes it.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
	
	/**
	 * 根据URL获取输入流,使用post method.
	 * @param url_path
	 * @param parmters 
	 * @return
	 */
	public static InputStream getInputStreambyPost(String url_path, Map<String, String> parmters){
		InputStream in = null;
		HttpParams httpParams = new BasicHttpParams(); 
		// Both timeouts are set on these params before the client is built, and again on the
		// client's own params below, using the same constants.
		HttpConnectionParams.setConnectionTimeout(httpParams, TDataDictConst.ConnectionTimeout); //连接超时的毫秒数
        HttpConnectionParams.setSoTimeout(httpParams, TDataDictConst.SoTimeout); //读超时的毫秒数
		HttpResponse response;
		try {
			HttpClient client = new DefaultHttpClient(httpParams);
			client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, TDataDictConst.SoTimeout);      //读超时
			client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TDataDictConst.ConnectionTimeout);   //连接超时
			HttpPost post = new HttpPost(url_path);
			// 填入各个表单域的值
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// With a null map no entity is attached and the POST has no body. Fields go out in the
			// map's key iteration order.
			if(parmters!=null){
				for (Iterator<String> iterator = parmters.keySet().iterator(); iterator.hasNext();) {
					String key = iterator.next();
					nvps.add(new BasicNameValuePair(key, parmters.get(key)));
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps,HTTP.UTF_8);
				post.setEntity(entity);
			}
			response=client.execute(post);
			// Any status other than 200 leaves in null, and the response body is not read.
			if(response.getStatusLine().getStatusCode()==200){
				in = response.getEntity().getContent();
			}
		}  catch (UnsupportedEncodingException e) { 
			e.printStackTrace();
		} catch (org.apache.http.client.ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return in;
	}
	
	/**返回获得pdf文件的总大小	
	 */
	public static Long lengOfPDF(String url_path){
		// There are three outcomes: the content length on status 200 (-1 if the server sends
		// none), -404 for any other status, and 0 when the URL is malformed or the connection
		// fails.
		Long leng = 0L;
		try {
			URL url = new URL(url_path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setRequestMethod("GET");
			if(conn.getResponseCode()==200){
				leng = (long) conn.getContentLength();
			}else{
				leng = -404L;
			}
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return leng;
	}
}
