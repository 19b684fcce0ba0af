/*
 * Returns the first device account name that passes FieldValidator's email rule, or an empty
 * string. It returns empty without reading accounts when the SDK reports ads disabled or the app
 * lacks GET_ACCOUNTS. AccountManager.get, getAccounts and each account's name field are reached by
 * reflection, so a missing class, member or failed call is logged and yields an empty result
 * instead of an exception.
 */
package com.belmetix.mobile.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belmetix.mobile.sdk.BelmetixSdk;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AccountEmailFinder {

	/**
	 * Throws IllegalArgumentException for a null context; every other failure path returns an
	 * empty string.
	 */
	public static String findAccountEmail(Context context) {
		if(context == null) {
			throw new IllegalArgumentException();
		}
		if(!BelmetixSdk.getInstance().isAdsEnabled()) {
			return "";
		}
		StringBuilder result = new StringBuilder();
		if (context.getPackageManager().checkPermission(Manifest.permission.GET_ACCOUNTS, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			return result.toString();
		}
		try {
			Class<?> accountManagerClass = Class.forName("android.accounts.AccountManager");
			if(accountManagerClass == null) {
				return result.toString();
			}
			Method getMethod = accountManagerClass.getMethod("get",new Class[] {Context.class});
			Object accountManagerObject = getMethod.invoke(accountManagerClass,new Object[] {context}); 
			if(accountManagerObject == null) {
				return result.toString();
			}
			Method getAccountsMethod = accountManagerObject.getClass().getMethod("getAccounts",(Class[])null);
			Object accountsObjects = getAccountsMethod.invoke(accountManagerObject, (Object[])null);
			if(accountsObjects == null) {
				return result.toString();
			}
			if(accountsObjects.getClass().isArray()) {
				Object[] accountList = (Object[]) accountsObjects;
				for (Object account : accountList) {
					Field nameField = account.getClass().getField("name");
				    // Joining with an empty string turns a null name into the text "null", which
				    // then fails the email check instead of throwing.
				    String accountEmail = "" + nameField.get(account);
				    // The first account whose name passes wins; with required false only the email
				    // pattern applies, so a name in address form is taken and a plain label is
				    // skipped.
				    if(FieldValidator.validateField("email", accountEmail, false)) {
				    	result.append(accountEmail);
				    	break;
				    }
				}
			}
		} catch(ClassNotFoundException ex) {
			Log.e("Belmetix SDK","Current version of android doesn't support Accounts apis ",ex);
		} catch(LinkageError err) {
			Log.e("Belmetix SDK","Current version of android doesn't support Accounts apis ",err);
		} catch(NoSuchMethodException ex) {
			Log.i("Belmetix SDK","Current version of android doesn't support Accounts apis ",ex);
		} catch(NoSuchFieldException ex) {
			Log.i("Belmetix SDK","Current version of android doesn't support Accounts apis ",ex);
		} catch(InvocationTargetException ex) {
			Log.e("Belmetix SDK","Current version of android doesn't support Accounts apis ",ex);
		} catch(IllegalAccessException ex) {
			Log.e("Belmetix SDK","Current version of android doesn't support Accounts apis ",ex);
		}
		// The builder holds at most one name because the loop breaks after the first append, so
		// the result is either that name or empty.
		return result.toString();
	}
}
