package com.ldf.elle.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringMethods {

	/**
	 * Each line gets a trailing "\n". Reading stops at end of stream or once ready() is false. The
	 * stream is closed, and the default charset is used.
	 */
	public static String inputStreamAsString(InputStream stream)
			throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(stream));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while (true) {
			line = br.readLine();
			if (line == null)
				break;
			sb.append(line + "\n");
			if (!br.ready()) {
				break;
			}
		}
		br.close();
		return sb.toString();
	}

	/**
	 * Récupérer une chaîne à partir d'un fichier dans les assets
	 */
	public static String stringFromAsset(String filename, Context c) {
		// Returns "" when the asset cannot be opened.
		String out = "";
		try {
			out = inputStreamAsString(c.getResources().getAssets()
					.open(filename));
		} catch (IOException e) {
			// Vérifier que le nom de fichier est juste, et que le fichier
			// existe dans les ASSETS
		}
		return out;
	}

	/**
	 * Splits on single whitespace characters and rejoins with one space. "hello  world " becomes
	 * "Hello  World", with the trailing whitespace dropped.
	 */
	public static String toUpperCaseFirstLetter(String str) {
		StringBuilder sbStr = new StringBuilder(str.length());
		String[] arrStr = str.split("\\s");
		for (int i = 0, il = arrStr.length; i < il; i++) {
			if (i > 0)
				sbStr.append(" ");
			if (arrStr[i].length() > 0) {
				sbStr.append(Character.toUpperCase(arrStr[i].charAt(0)))
						.append(arrStr[i].substring(1));
			}
		}
		return sbStr.toString();
	}
}
