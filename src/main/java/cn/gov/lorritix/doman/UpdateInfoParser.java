/*
 * Reads an update descriptor from an XML stream into an UpdateInfo. It walks the pull-parser
 * events and, on each start tag, takes the text of version, description, alterinfo or path and
 * ignores any other tag. Tags that are absent leave UpdateInfo's own defaults, and any exception,
 * such as malformed XML or a non-numeric version, makes it return null.
 */
package cn.gov.lorritix.doman;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class UpdateInfoParser {

	public static UpdateInfo getUpdateInfo(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			UpdateInfo info = new UpdateInfo();
			parser.setInput(is, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("version".equals(parser.getName())) {
						String version = parser.nextText();
						// A blank or missing version leaves the default instead of failing; text
						// like "2 " trims and parses to 2.
						if (version != null
								&& !"".equals(version.trim())) {
							info.setVersion(Integer.parseInt(version.trim()));
						}
					} else if ("description".equals(parser.getName())) {
						String description = parser.nextText();
						info.setDescription(description);
					} else if ("alterinfo".equals(parser.getName())) {
						String alterinfo = parser.nextText();
						info.setAlterinfo(alterinfo);
					} else if ("path".equals(parser.getName())) {
						String path = parser.nextText();
						info.setApkpath(path);
					}
					break;
				}
				type = parser.next();
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
