/*
 * Every browse is logged as "folder page index" and always returns OK at once, even for an unknown
 * server or folder. Its answer, including the error, comes only through onBrowseCallBack on a new
 * thread, so it may arrive after the call has returned. Page index 2 of count 10 covers children
 * 20 to 29. Values escape only "&" and "<", and a tag whose value is null is left out.
 */
package com.zalmevik.dlna.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native DLNA stack's media controller (the JNI natives of JniDlnaDmc): browsing
 * the phone's own media server. A browse answers, from another thread as the network would, page
 * index (of count) of the folder's subfolders and items of the asked type, as the XML that
 * ContentResultHandler reads; an unknown server or folder answers the browse error event.
 */
@Implements(JniDlnaDmc.class)
public class ShadowJniDlnaDmc {

	private static final List<String> requests = new ArrayList<String>();

	@Implementation
	protected static int nativeDlnaDmcBrowseByFolder(final String deviceId, String password, final String folder,
			final int index, final int count, final int type, String filter) {
		synchronized (requests) {
			requests.add(folder + " page " + index);
		}
		new Thread("browse " + folder) {
			@Override
			public void run() {
				String xml = null;
				if (ShadowJniDlnaDms.SERVER_ID.equals(deviceId) && ShadowJniDlnaDms.find(folder) != null) {
					xml = page(ShadowJniDlnaDms.children(folder, type), index * count, count);
				}
				ReflectionHelpers.callStaticMethod(JniDlnaDmc.class, "onBrowseCallBack",
						ClassParameter.from(String.class, xml),
						ClassParameter.from(int.class, xml == null ? JniDlnaGlobal.DLNA_BROWSE_STATUS_NULL
								: JniDlnaGlobal.DLNA_BROWSE_STATUS_SUCCESS));
			}
		}.start();
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	/** The browses asked for, oldest first, as "folder page index". */
	public static List<String> getRequests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	static String page(List<ShadowJniDlnaDms.Entry> children, int from, int count) {
		StringBuilder xml = new StringBuilder("<result>");
		for (int i = from; i < Math.min(children.size(), from + count); i++) {
			ShadowJniDlnaDms.Entry entry = children.get(i);
			xml.append('<').append(JniDlnaGlobal.XML_TAG_RESOURCE).append('>');
			tag(xml, JniDlnaGlobal.XML_TAG_TYPE, entry.type == JniDlnaGlobal.DLNA_RESOURCE_TYPE_FOLDER ? JniDlnaGlobal.XML_TAG_FOLDER
					: entry.type == JniDlnaGlobal.DLNA_RESOURCE_TYPE_PHOTO ? JniDlnaGlobal.XML_TAG_PIC
					: entry.type == JniDlnaGlobal.DLNA_RESOURCE_TYPE_MUSIC ? JniDlnaGlobal.XML_TAG_MUSIC : JniDlnaGlobal.XML_TAG_VIDEO);
			tag(xml, JniDlnaGlobal.XML_TAG_ID, entry.id);
			tag(xml, JniDlnaGlobal.XML_TAG_PARENT_ID, entry.parentId);
			tag(xml, JniDlnaGlobal.XML_TAG_NAME, entry.file.getName());
			if (entry.type == JniDlnaGlobal.DLNA_RESOURCE_TYPE_FOLDER) {
				tag(xml, JniDlnaGlobal.XML_TAG_CHILD_COUNT, String.valueOf(ShadowJniDlnaDms.children(entry.id, -1).size()));
			} else {
				String url = ShadowJniDlnaDms.url(entry);
				tag(xml, JniDlnaGlobal.XML_TAG_URL, url);
				tag(xml, JniDlnaGlobal.XML_TAG_SIZE, String.valueOf(entry.file.length()));
				tag(xml, JniDlnaGlobal.XML_TAG_PROTOCOLINFO, "http-get:*:" + ShadowJniDlnaDms.mimeOf(entry) + ":*");
				if (entry.type == JniDlnaGlobal.DLNA_RESOURCE_TYPE_PHOTO) {
					tag(xml, JniDlnaGlobal.XML_TAG_THUMBNAILURL, url);
					tag(xml, JniDlnaGlobal.XML_TAG_RESOLUTION, ShadowJniDlnaDms.resolution(entry));
				} else {
					tag(xml, JniDlnaGlobal.XML_TAG_DURATION, ShadowJniDlnaDms.duration(entry));
				}
			}
			xml.append("</").append(JniDlnaGlobal.XML_TAG_RESOURCE).append('>');
		}
		return xml.append("</result>").toString();
	}

	private static void tag(StringBuilder xml, String tag, String value) {
		if (value != null) {
			xml.append('<').append(tag).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;"))
					.append("</").append(tag).append('>');
		}
	}
}
