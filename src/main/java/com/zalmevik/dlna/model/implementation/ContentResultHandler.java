/*
 * Parses an XML content listing carried in a message and hands the results to another Handler,
 * working on this handler's looper. Each resource element becomes a folder, picture, music or
 * video object, chosen by its type text and filled from the text of its child elements. Each
 * object is posted as a what 1 message when its element closes. A final what 0 message follows
 * with the item count in arg1, -1 in arg2 and the last parent id in obj. The parentID field
 * outlives a message, so a listing without any parentid reports the previous value.
 */
package com.zalmevik.dlna.model.implementation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.dlna.common.Log;
import com.zalmevik.dlna.model.interfaces.IDMSComponent;
import com.zalmevik.dlna.model.interfaces.IMedia;
import com.zalmevik.dlna.model.interfaces.IMediaAV;
import com.zalmevik.dlna.model.interfaces.IMediaMusic;
import com.zalmevik.dlna.model.interfaces.IMediaPicture;

import java.io.IOException;
import java.io.StringReader;

import junit.framework.Assert;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContentResultHandler extends Handler {
	private static final String TAG = "ContentResultHandler";

	private Handler mHandler;
	private String parentID;

	public ContentResultHandler(Looper looper, Handler handlerOneArg) {
		super(looper);
		Assert.assertNotNull(handlerOneArg);
		mHandler = handlerOneArg;
	}

	@Override
	public void handleMessage(Message msg) {

		Log.d(TAG, "handleMessage:");
		// msg.obj must be non-null; its toString is what gets parsed.
		String xmlContent = msg.obj.toString();
		Log.i(TAG, "xmlContent :" + xmlContent);

		StringReader stringReader = new StringReader(xmlContent);

		// On malformed XML the exception is logged and no what 0 message is sent, but items posted
		// before the error have already gone out.
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			factory.setNamespaceAware(true);

			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(stringReader);

			// 发送数据
			Message.obtain(mHandler, 0, retrieveContents(xpp), -1, parentID)
					.sendToTarget();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} finally {
			stringReader.close();
		}
	}

	private int retrieveContents(XmlPullParser xpp) throws XmlPullParserException {

		int eventType = xpp.getEventType();
		String currentTag = null;
		// Null between resources and whenever the type text is not recognised. In that case the
		// resource's fields are ignored and nothing is posted for it.
		IDMSComponent currentContent = null;

		int count = 0;

		do {
			if (eventType == XmlPullParser.START_DOCUMENT) {
				Log.d(TAG, "start document");
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				Log.d(TAG, "end document");
			} else if (eventType == XmlPullParser.START_TAG) {
				currentTag = xpp.getName();

				Log.i(TAG, "starttag :" + currentTag);

			} else if (eventType == XmlPullParser.END_TAG) {
				// text after a closed field, such as indentation, belongs to no field
				currentTag = null;
				// Items are posted as each one closes, so the receiver gets every item before the
				// final count.
				if (xpp.getName().equals("resource")) {

					if (currentContent != null) {
						Message.obtain(mHandler, 1, currentContent)
								.sendToTarget();
						Log.i(TAG, "added content :"
								+ currentContent.getGenericTitle());

						count++;
						Log.d(TAG, "Count:" + count);
						currentContent = null;
					}
				}
			} else if (eventType == XmlPullParser.TEXT) {
				Log.i(TAG, "text :" + xpp.getText());

				// text outside a field of a resource, or in a field of a
				// resource whose type is not known, is ignored
				if (currentTag == null || currentTag.equalsIgnoreCase("resource"))
					;
				else if (currentContent == null
						&& !currentTag.equalsIgnoreCase("type"))
					;
				else if (currentTag.equalsIgnoreCase("type")) {
					// The type element must come before a resource's other fields, since text seen
					// while no item exists is dropped.
					if (xpp.getText().equals("folder"))
						currentContent = new DMSContainer(null, null, null,
								null, null);
					else if (xpp.getText().equals("pic"))
						currentContent = new MediaPic(null, null, null, null,
								null, null);
					else if (xpp.getText().equals("music"))
						currentContent = new MediaMusic(null, null, null, null,
								null, null, null, null);
					else if (xpp.getText().equals("video"))
						currentContent = new MediaVideo(null, null, null, null,
								null, null, null);
				} else if (currentTag.equalsIgnoreCase("name"))
					currentContent.setTitle(xpp.getText());
				else if (currentTag.equalsIgnoreCase("url"))
					currentContent.setMediaUrl(xpp.getText());
				else if (currentTag.equalsIgnoreCase("size")) {
					try {
						currentContent
								.setSize(Integer.parseInt(xpp.getText()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						// A size that is not an int is logged and stored as 0, and this includes
						// numbers beyond the int range.
						currentContent.setSize(0);
					}
				} else if (currentTag.equalsIgnoreCase("id"))
					currentContent.setID(xpp.getText());
				else if (currentTag.equalsIgnoreCase("imgurl"))
					currentContent.setThumbnailUrl(xpp.getText());
				else if (currentTag.equalsIgnoreCase("protocolInfo")) {
					currentContent.setProtocolInfo(xpp.getText());
				}
				// use switch when there are more kinds of types
				else if (currentTag.equalsIgnoreCase("duration")) {
					// retrieve duration (music or video)
					if (currentContent.getType() == 1
							|| currentContent.getType() == 2)
						((IMediaAV) currentContent).setDuration(xpp.getText());
				}

				else if (currentTag.equalsIgnoreCase("artist")) {
					// Each cast here is guarded by the type codes its branch accepts, and a field
					// on an item of any other code is dropped.
					if (currentContent.getType() == 1
							|| currentContent.getType() == 0
							|| currentContent.getType() == 2)
						((IMedia) currentContent).setArtist(xpp.getText());
				} else if (currentTag.equalsIgnoreCase("album")) {
					if (currentContent.getType() == 1
							|| currentContent.getType() == 0
							|| currentContent.getType() == 2)
						((IMedia) currentContent).setAlbum(xpp.getText());
				} else if (currentTag.equalsIgnoreCase("genre")) {
					if (currentContent.getType() == 1)
						((IMediaMusic) currentContent).setGenre(xpp.getText());
				} else if (currentTag.equalsIgnoreCase("childcount")) {
					// A childcount that does not parse is ignored without logging. A valid one is
					// stored only on type code 4, which is cast to a folder.
					int totalCount = 0;
					
					try {
						totalCount = Integer.parseInt(xpp.getText());
						if (currentContent.getType() == 4)
							((DMSContainer) currentContent)
									.setTotalCount(totalCount);
					} catch (NumberFormatException e) {

					}
				}
				else if (currentTag.equalsIgnoreCase("resolution")) {
					if (currentContent.getType() == 0)
						((IMediaPicture) currentContent).setResolution(xpp
								.getText());
				} else if (currentTag.equalsIgnoreCase("parentid")) {
					// Each resource overwrites parentID, so the final message carries the value
					// from the last resource that had one.
					parentID = xpp.getText();
					currentContent.setParentObjectID(xpp.getText());
				}

			}

			try {
				eventType = xpp.next();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} while (eventType != XmlPullParser.END_DOCUMENT);

		Log.d(TAG, "end document");

		return count;
	}

}
