/*
 * Pairs an integer kind with optional text and implements l_2 so that the text can be compared
 * against a span of characters.
 */
package app.ads;

import android.text.TextUtils;

import p2.l_2;
import p2.r;

public final class FetchError implements l_2
{
	public static FetchError sharedInstance;
	public final int kind;
    public String text;

	/**
	 * On a match, keeps only the low two bits of result.c and sets bit 4, e.g. 11 becomes 7, then
	 * returns false.
	 */
	public boolean a(CharSequence src, int start, int end, r result)
	{
		if(TextUtils.equals(src.subSequence(start, end), text))
		{
			result.c = result.c & 3 | 4;
			return false;
		}
		return true;
	}

	public Object b(){ return this; }

	public String toString() {
		switch (kind) {
			case 3:
				return "<" + text + '>';
			default:
				return super.toString();
		}
	}

	public FetchError(String text, int kind) {
		this.kind = kind;
		this.text = text;
	}

	/**
	 * The text stays null here, so for kind 3 toString gives "<null>".
	 */
	public FetchError(int kind) {
		this.kind = kind;
	}
}
