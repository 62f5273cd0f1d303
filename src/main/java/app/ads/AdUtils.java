/*
 * Holds static helpers: argument checks that throw on bad input, a routine that copies a worker's
 * bid data into custom targeting on an ad request builder, and a reader that loads an asset as
 * text. applyBidTargeting fills a key-to-values map first and only then writes every entry to the
 * builder, so a later put to the same key replaces an earlier one.
 */
package app.ads;

import ads.dtb.AppWorker;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdUtils
{
	public static void checkArgument(String message, boolean expression)
	{
		if (!expression) throw new IllegalArgumentException(message);
	}

	public static void checkNonNegative(int num)
	{
		if (num < 0) throw new IllegalArgumentException();
	}

	public static void checkNotNull(Object reference, String message)
	{
		if (reference == null) throw new NullPointerException(message);
	}

	public static void applyBidTargeting(AppWorker worker, AdManagerAdRequest.Builder builder)
	{
		HashMap<AdSlotKey, List<AdSlot>> holder = (HashMap<AdSlotKey, List<AdSlot>>) worker.holder;
		Map<String, List<String>> map = new HashMap<>();
		// When worker.flag is set, the map stays empty and the builder receives no targeting.
		if (!worker.flag)
		{
			if (holder.size() > 0)
			{
				map.put("amzn_b", Collections.singletonList((String) worker.owner));
				map.put(!worker.flag ? "amzn_b" : "amzn_vid", Collections.singletonList((String) worker.owner));
				String host;
				host = (String) PreferenceStore.getInstance().getValue(String.class, "amzn-dtb-ad-aax-hostname");
				// An unset or empty stored hostname falls back to the US host.
				host = StringUtil.isNullOrEmpty(host) ? AmazonHosts.AAX_US_HOST : host;
				map.put("amzn_h", Collections.singletonList(host));
				// The first key comes from HashMap iteration order; each pass replaces amznslots,
				// so only the last slot name in that key's list is kept.
				for (AdSlot adSlot : holder.get(new ArrayList<>(holder.keySet()).get(0)))
					map.put("amznslots", Collections.singletonList(adSlot.slotName));
			}
			// Entries from worker.target are added last, so they override the amzn keys if a key
			// is the same.
			map.putAll((HashMap<String, List<String>>) worker.target);
		}
		for (Map.Entry<String, List<String>> entry : map.entrySet())
			builder.addCustomTargeting(entry.getKey(), entry.getValue());
	}

	public static String readAssetText(String name) throws IOException
	{
		StringBuilder builder = new StringBuilder();
		InputStream inputStream = ContextHolder.context.getAssets().open(name);
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		while (true)
		{
			String line = reader.readLine();
			if (line == null)
				break;
			// Each line is trimmed and followed by a newline, so "  a \nb" gives "a\nb\n" and an
			// empty asset gives an empty string.
			builder.append(line.trim());
			builder.append("\n");
		}
		reader.close();
		inputStream.close();
		return builder.toString();
	}
}
