/*
 * Reads package-manager facts: this app's version name and code, the first signature of any
 * installed package, and the subject name of an X.509 certificate. Each failure path returns "" or
 * null instead of throwing a checked exception.
 */
package com.milarix.LqServiceUpdater.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

public class PackageUtils
{
    /**
     * Returns "" when this package cannot be found. If the manifest sets no versionName, it
     * returns null.
     */
    public static String getVersionName(Context context)
    {
        String versionName = "";
        try
        {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Turns the integer versionCode into text, so 42 becomes "42". Returns "" when the package
     * cannot be found.
     */
    public static String getVersionCode(Context context)
    {
        String versionCode = "";
        try
        {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = "" + pi.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Scans every installed package, with signatures loaded, until the package name matches
     * exactly. It returns that package's first signature, or null if no package has that name.
     */
    public static Signature getPackageSignature(Context context, String packageName)
    {
        PackageManager pm = context.getPackageManager();

        List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);

        Iterator<PackageInfo> iter = apps.iterator();

        while (iter.hasNext())
        {
            PackageInfo app = iter.next();

            if (app.packageName.equals(packageName))
            {
                return app.signatures[0];
            }
        }

        return null;
    }

    /**
     * Parses the bytes as an X.509 certificate.
     */
    public static String parseSignature(byte[] signature)
    {
        String publicKey = "";
        try
        {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            // The value returned is the certificate subject's distinguished name, not its key,
            // despite the variable name.
            publicKey = cert.getSubjectDN().toString();
        } catch (CertificateException e)
        {
            e.printStackTrace();
        }

        // Returns "" if the bytes cannot be parsed as a certificate.
        return publicKey;
    }
}
