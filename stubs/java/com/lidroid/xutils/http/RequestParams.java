// Stand-in replacement for xUtils 2 (com.lidroid.xutils), which cannot be had here.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 请求参数: 放在请求体里的(文字或文件)和拼在网址后的 */
public class RequestParams {

	private final List<Object[]> bodyParams = new ArrayList<Object[]>();
	private final List<String[]> queryStringParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		// A repeated name keeps both files here, whereas xUtils 2 keeps files in a map by name, so
		// the later replaces the earlier.
		bodyParams.add(new Object[] { name, file });
	}

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new String[] { name, value });
	}

	/** 每项为 {名字, String 或 File} */
	public List<Object[]> getBodyParams() {
		return bodyParams;
	}

	public List<String[]> getQueryStringParams() {
		return queryStringParams;
	}

	public boolean hasFile() {
		for (Object[] p : bodyParams) {
			if (p[1] instanceof File) {
				return true;
			}
		}
		return false;
	}
}
