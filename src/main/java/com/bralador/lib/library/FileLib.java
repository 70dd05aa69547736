package com.bralador.lib.library;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.CaldeDex.AppComponent.StringLib;
import com.bralador.pqandroid.application.ContextApplication;

import java.io.File;
import java.util.Locale;

/**
 * Paths in the app's own storage. Forms are deployed under the app's files folder (the deploy
 * path); a form that belongs to a project keeps its files in a folder of the project's name there.
 */
public class FileLib
{
	/** The project of the open form; "" when its files lie directly in the deploy path. */
	public static String ProjectName = "";

	/** The app's files folder, where forms and their files are deployed. */
	public static String getDeployPath()
	{
		return getContext().getFilesDir().getAbsolutePath();
	}

	/** The project's folder in the deploy path; an empty name gives the deploy path. */
	public static String getProjectPath(String projectName)
	{
		if (StringLib.isEmpty(projectName)) return getDeployPath();
		return getDeployPath() + "/" + projectName;
	}

	/**
	 * The absolute path of a form's file reference. The project-path mark is removed and
	 * backslashes become '/'. A path starting with '/' and a URL ("http://...", "content:...") stay
	 * as they are; any other path is taken relative to the project folder of ProjectName (the
	 * deploy path when ProjectName is ""). Null or "" gives "".
	 */
	public static String getRealFilepath(String path)
	{
		if (StringLib.isEmpty(path)) return "";
		String filePath = StringLib.getPathString(StringLib.removePQPath(path.trim()));
		if (filePath.isEmpty()) return "";
		if (filePath.startsWith("/") || filePath.contains("://") || filePath.startsWith("content:"))
		{
			return filePath;
		}
		return StringLib.getPathString(getProjectPath(ProjectName), filePath);
	}

	/** The lower-case extension without the dot ("Doc/A.PDF" gives "pdf"); "" when there is none. */
	public static String getExtension(String path)
	{
		if (StringLib.isEmpty(path)) return "";
		String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
		int dot = name.lastIndexOf('.');
		if (dot < 0) return "";
		return name.substring(dot + 1).toLowerCase(Locale.ROOT);
	}

	/** True when the path names an existing file (not a folder); the path is used as it is. */
	public static boolean isExists(String path)
	{
		if (StringLib.isEmpty(path)) return false;
		return new File(path).isFile();
	}

	/**
	 * True when the file lies in shared external storage under scoped storage (Android 10 and up,
	 * without legacy external storage), where other apps cannot be handed a plain file path.
	 */
	public static boolean isScopedStorage(File file)
	{
		if (null == file || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false;
		if (Environment.isExternalStorageLegacy()) return false;
		String sharedRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		return file.getAbsolutePath().startsWith(sharedRoot);
	}

	/**
	 * A URI for the file: a content URI from the app's FileProvider (authority
	 * "<package>.fileprovider") when useProvider is true, else a file URI.
	 */
	public static Uri getFileUri(File file, boolean useProvider)
	{
		if (!useProvider) return Uri.fromFile(file);
		Context context = getContext();
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
	}

	private static Context getContext()
	{
		return ContextApplication.getInstance();
	}
}
