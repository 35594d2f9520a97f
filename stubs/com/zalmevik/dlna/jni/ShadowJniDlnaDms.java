/*
 * Sharing walks the folder tree breadth-first, so each entry's id is its position in the index and
 * every parent comes before its children; files with an unknown extension are dropped. The HTTP
 * server takes a free port, and a path "/ID" returns that entry's bytes with a MIME type taken
 * from its extension, or 404 for folders and unknown ids. A path that is not a directory gives the
 * parameter error and keeps any earlier share. A server that fails to start gives the network
 * error with no folder left shared. Durations round down to whole seconds.
 */
package com.zalmevik.dlna.jni;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the native DLNA stack's media server (the JNI natives of JniDlnaDms): the phone's
 * own DMS. Sharing a folder indexes it (subfolders; pictures, music and video by extension) and
 * serves its files over HTTP on 127.0.0.1; unsharing stops the server. While a folder is shared
 * the server is announced as a device of type 0.
 */
@Implements(JniDlnaDms.class)
public class ShadowJniDlnaDms {

	public static final String SERVER_ID = "local-dms";
	public static final String ROOT_ID = "0";

	/** One indexed entry: its object id is its place in the index, the root folder's is "0". */
	static class Entry {
		final String id;
		final String parentId;
		final File file;
		final int type;

		Entry(String id, String parentId, File file, int type) {
			this.id = id;
			this.parentId = parentId;
			this.file = file;
			this.type = type;
		}
	}

	private static String sharedFolder;
	private static final List<Entry> index = new ArrayList<Entry>();
	private static HttpServer http;

	@Implementation
	protected static synchronized int nativeDlnaDmsFolderShare(String folder) {
		File root = new File(folder);
		if (!root.isDirectory()) {
			return JniDlnaGlobal.DLNA_RET_ERR_PARAM;
		}
		stop();
		index.clear();
		index.add(new Entry(ROOT_ID, "-1", root, JniDlnaGlobal.DLNA_RESOURCE_TYPE_FOLDER));
		for (int i = 0; i < index.size(); i++) {
			Entry folderEntry = index.get(i);
			File[] children = folderEntry.type == JniDlnaGlobal.DLNA_RESOURCE_TYPE_FOLDER ? folderEntry.file.listFiles() : null;
			if (children != null) {
				Arrays.sort(children);
				for (File child : children) {
					int type = child.isDirectory() ? JniDlnaGlobal.DLNA_RESOURCE_TYPE_FOLDER : typeOf(child.getName());
					if (type != JniDlnaGlobal.DLNA_RESOURCE_TYPE_UNKOWN) {
						index.add(new Entry(String.valueOf(index.size()), folderEntry.id, child, type));
					}
				}
			}
		}
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					Entry entry = find(exchange.getRequestURI().getPath().substring(1));
					if (entry == null || entry.type == JniDlnaGlobal.DLNA_RESOURCE_TYPE_FOLDER) {
						exchange.sendResponseHeaders(404, -1);
					} else {
						exchange.getResponseHeaders().add("Content-Type", mimeOf(entry));
						exchange.sendResponseHeaders(200, entry.file.length());
						OutputStream out = exchange.getResponseBody();
						Files.copy(entry.file.toPath(), out);
						out.close();
					}
					exchange.close();
				}
			});
			http.start();
		} catch (IOException e) {
			return JniDlnaGlobal.DLNA_RET_ERR_NET;
		}
		sharedFolder = folder;
		ShadowJniDlnaDevice.announce(serverDevice(), JniDlnaGlobal.DLNA_DEVICE_STATUS_ONLINE);
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	@Implementation
	protected static synchronized int nativeDlnaDmsFolderUnShare() {
		JniDlnaDevice.DlnaDeviceInfo server = serverDevice();
		stop();
		if (server != null) {
			ShadowJniDlnaDevice.announce(server, JniDlnaGlobal.DLNA_DEVICE_STATUS_OFFLINE);
		}
		return JniDlnaGlobal.DLNA_RET_OK;
	}

	private static void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
		sharedFolder = null;
	}

	public static synchronized String getSharedFolder() {
		return sharedFolder;
	}

	static synchronized JniDlnaDevice.DlnaDeviceInfo serverDevice() {
		return sharedFolder == null ? null
				: ShadowJniDlnaDevice.device(SERVER_ID, "My phone", "Media Server", JniDlnaGlobal.DLNA_DEVICE_TYPE_SERVER);
	}

	static synchronized Entry find(String id) {
		for (Entry entry : index) {
			if (entry.id.equals(id)) {
				return entry;
			}
		}
		return null;
	}

	/** The entries of folder id, folders and those of the given type (any type if negative), in name order. */
	static synchronized List<Entry> children(String id, int type) {
		List<Entry> children = new ArrayList<Entry>();
		for (Entry entry : index) {
			if (entry.parentId.equals(id) && (type < 0 || entry.type == type
					|| entry.type == JniDlnaGlobal.DLNA_RESOURCE_TYPE_FOLDER)) {
				children.add(entry);
			}
		}
		return children;
	}

	static synchronized String url(Entry entry) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + entry.id;
	}

	static int typeOf(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		if (Arrays.asList("jpg", "jpeg", "png", "gif", "bmp").contains(ext)) {
			return JniDlnaGlobal.DLNA_RESOURCE_TYPE_PHOTO;
		} else if (Arrays.asList("mp3", "wav", "aac", "m4a", "ogg", "flac", "wma").contains(ext)) {
			return JniDlnaGlobal.DLNA_RESOURCE_TYPE_MUSIC;
		} else if (Arrays.asList("mp4", "mkv", "avi", "3gp", "mov", "wmv", "ts", "mpg").contains(ext)) {
			return JniDlnaGlobal.DLNA_RESOURCE_TYPE_VIDEO;
		}
		return JniDlnaGlobal.DLNA_RESOURCE_TYPE_UNKOWN;
	}

	static String mimeOf(Entry entry) {
		String ext = entry.file.getName().substring(entry.file.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		String kind = entry.type == JniDlnaGlobal.DLNA_RESOURCE_TYPE_PHOTO ? "image"
				: entry.type == JniDlnaGlobal.DLNA_RESOURCE_TYPE_MUSIC ? "audio" : "video";
		return kind + "/" + (ext.equals("jpg") ? "jpeg" : ext.equals("mp3") ? "mpeg" : ext);
	}

	/** A picture's "WIDTHxHEIGHT", where the JDK can read it; null otherwise. */
	static String resolution(Entry entry) {
		try {
			BufferedImage image = ImageIO.read(entry.file);
			return image == null ? null : image.getWidth() + "x" + image.getHeight();
		} catch (IOException e) {
			return null;
		}
	}

	/** A sound's "H:MM:SS", where the JDK can read it (WAV, AIFF, AU); null otherwise. */
	static String duration(Entry entry) {
		try {
			AudioFileFormat format = AudioSystem.getAudioFileFormat(entry.file);
			long seconds = (long) (format.getFrameLength() / format.getFormat().getFrameRate());
			return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		} catch (Exception e) {
			return null;
		}
	}
}
