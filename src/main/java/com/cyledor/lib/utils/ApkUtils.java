/*
 * Reads signing certificates and version data from APK files and installed packages, compares an
 * APK's signature with this app's own, starts the system installer for an APK file, and reads
 * phone identifiers. Signatures are compared as the strings from Signature.toCharsString, taking
 * the first signature of each package. Most failures end in null, 0 or false rather than an
 * exception.
 */
package com.cyledor.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ApkUtils {
	/**
	 * 获取安装包签名信息,老版本可用
	 * @param apkPath
	 * @return
	 */
	@Deprecated
	public static String getApkSignature_old(String apkPath){
		// Reaches PackageParser through reflection; a missing class, method or field, or a parse
		// failure, lands in the catch below and gives null.
		try {
			@SuppressWarnings("rawtypes")
			Class pPackageParserClass = Class.forName("android.content.pm.PackageParser");//找到PackageParser类
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Class[] typeArgs = new Class[1]; //加载这个类需要一个参数，参数是String类型的
			typeArgs[0] = String.class;
			Object[] valueArgs = new Object[1]; // 底层代码解析方法需要一个参数就是package压缩包路径，
			valueArgs[0] = apkPath;

			Object pPackageParser = null;
			// Above API 19 the parser has a no-argument constructor and parsePackage(File, int);
			// at 19 and below it is built from the archive path, and parsePackage also takes that
			// path and default DisplayMetrics.
			if (Build.VERSION.SDK_INT > 19) {
				pPackageParser = pPackageParserClass.newInstance();
			} else {
				pPackageParser = pPackageParserClass.getConstructor(typeArgs).newInstance(valueArgs);
			}

			File sourceFile = new File(apkPath);

			Object pkg = null;
			if (Build.VERSION.SDK_INT > 19) {
				Method pparsePackageMethod = pPackageParserClass.getDeclaredMethod("parsePackage", File.class, int.class);
				pparsePackageMethod.setAccessible(true);
				pkg = pparsePackageMethod.invoke(pPackageParser, sourceFile,  PackageManager.GET_SIGNATURES);
			} else {
				/** 调用 parsePackage 获取 pkg 对象 */
				DisplayMetrics metrics = new DisplayMetrics();
				metrics.setToDefaults();
				Method pparsePackageMethod = pPackageParserClass.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
				pparsePackageMethod.setAccessible(true);
				pkg = pparsePackageMethod.invoke(pPackageParser, sourceFile, apkPath, metrics, PackageManager.GET_SIGNATURES);
			}
			/** 得到 mSignatures 从 pkg 中 */
			Method collectCertificates = pPackageParserClass.getDeclaredMethod("collectCertificates", pkg.getClass(), int.class);
			// collectCertificates fills the package object's mSignatures field, which is then read
			// directly; the first certificate stands for the whole APK.
			collectCertificates.invoke(pPackageParser, pkg,  PackageManager.GET_SIGNATURES);
			Field mSignaturesField = pkg.getClass().getDeclaredField("mSignatures");
			Signature[] mSignatures = (Signature[]) mSignaturesField.get(pkg);
			String charsString = mSignatures[0].toCharsString();
			return charsString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取安装包签名信息
	 * @param context
	 * @param apkPath
	 * @return
	 */
	public static String getApkSignature(Context context, String apkPath){
		// The package manager parses the archive without installing it; the nested checks cover an
		// unreadable file and an APK that reports no signatures.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (info!=null) {
			if (info.signatures!=null) {
				if (info.signatures.length>0) {
					return info.signatures[0].toCharsString();
				}
			}
		}
		return null;
	}

	/**
	 * 验证安装包签名和本应用签名一致
	 * @param apkPath
	 * @return
	 */
	public static boolean validateSignature(Context context,String apkPath){
		String appsign = getApkSignature(context,apkPath);
		String selfsign = getSelfSignature(context);
		// False when the APK's signature can't be read; equals also gives false when this app's
		// own signature is null.
		return appsign != null && appsign.equals(selfsign);
	}

	/**
	 * 获得某已安装包的签名
	 * @param context
	 * @param packageName 安装包包名
	 * @return
	 */
	public static String getInstallPackageSignature(Context context,String packageName){
		PackageManager pm = context.getPackageManager();
		// Scans every installed package with its signatures and returns the first signature of the
		// package whose name matches, or null when none matches.
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(packageName)) {
				return packageInfo.signatures[0].toCharsString();
			}
		}
		return null;
	}

	/**
	 * 获得本应用签名
	 * @param context
	 * @return 签名串
	 */
	public static String getSelfSignature(Context context){
		return getInstallPackageSignature(context,context.getPackageName());
	}

	/**
	 * 获取apk信息
	 * @param context
	 * @param apkPath
	 * @return
	 */
	public static PackageInfo getApkInfo(Context context, String apkPath){
		// Returns null when the file can't be parsed as an APK.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		return info;
	}

	/**
	 * 获取apk versionCode
	 * @param context
	 * @param apkPath
	 * @return 0获取失败
	 */
	public static int getApkVersionCode(Context context, String apkPath){
		PackageInfo info = getApkInfo(context,apkPath);
		// Zero doubles as the failure value, so a caller can't tell it from a real versionCode of
		// 0.
		if (info==null) {
			return 0;
		}else {
			return info.versionCode;
		}
	}

	/**
	 * 安装apk
	 * @param context
	 * @param apkFile
	 */
	public static void installApk(Context context,File apkFile){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK lets this start the installer from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Android 7 起不能把 file:// 交给安装程序, 经 FileProvider 给出 content:// 并授权读取
			intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile),
					"application/vnd.android.package-archive");
			// Lets the installer read the content URI for this intent; getUriForFile throws if the
			// authority matches no FileProvider declared for this app or the file lies outside its
			// configured paths.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}

	/**
	 * 得到手机IMEI
	 * @param context
	 * @return IMEI
	 */
	public static String getDeviceID(Context context) {
		try {
			// Exceptions such as a SecurityException when phone-state permission is missing are
			// swallowed and give null.
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getDeviceId();
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * 得到手机号码
	 * @param context
	 * @return 手机号码
	 */
	public static String getPhoneNO(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getLine1Number();
		} catch (Exception e) {
		}
		return null;
	}
}
