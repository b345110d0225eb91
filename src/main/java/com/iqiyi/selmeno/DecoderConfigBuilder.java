/*
 * Builds the decoder configuration JSON: a video_decoder array of per-level entries and an
 * audio_decoder array holding one fixed entry. The encoder type comes from
 * DecoderSelector.getSupportLevel, and buildDecoderItem makes each video entry.
 */
package com.iqiyi.selmeno;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecoderConfigBuilder {

	/**
	 * One video entry is built per BitstreamLevel using the support level. At level 1, a second set
	 * with encoder_type 0 is appended, so each bid appears twice. Returns null if JSON building
	 * fails.
	 */
	public static JSONObject buildDecoderConfig(int videoCodec, int decoderStrategy) {
		JSONObject decoderConfig = new JSONObject();
		JSONArray videoDecoder = new JSONArray();
		JSONArray audioDecoder = new JSONArray();
		// The support level is 1, 0 or -1; at -1 buildDecoderItem leaves encoder_type out of every
		// entry.
		int encoderType = DecoderSelector.getSupportLevel();

		JSONObject audio = new JSONObject();

		try {
			JSONObject itemJson;

			for (BitstreamLevel b : BitstreamLevel.values()) {
				itemJson = buildDecoderItem(videoCodec, b.getValue(), encoderType);
				if (null != itemJson) {
					videoDecoder.put(itemJson);
				}
			}

			if (encoderType == 1) {
				for (BitstreamLevel b : BitstreamLevel.values()) {
					itemJson = buildDecoderItem(videoCodec, b.getValue(), 0);
					if (null != itemJson) {
						videoDecoder.put(itemJson);
					}
				}
			}
			audio.put("aac_decoder_type", 0);
			audio.put("a_flag", 0);
			audioDecoder.put(audio);

			// set root
			decoderConfig.putOpt("video_decoder", videoDecoder);
			decoderConfig.put("audio_decoder", audioDecoder);
			return decoderConfig;

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns one entry with bid, decoder_type taken from videoCodec, v_flag 0 and pano_type as
	 * the string "1"; for example (codec 2, bid 300, type -1) gives an entry with no encoder_type
	 * key.
	 */
	private static JSONObject buildDecoderItem(int videoCodec, int bitrateLib, int encoderType) {
		JSONObject item = null;

		try {
			item = new JSONObject();
			item.put("bid", bitrateLib);
			if (-1 != encoderType) {
				item.put("encoder_type", encoderType);
			}
			item.put("decoder_type", videoCodec);
			item.put("v_flag", 0);
			item.put("pano_type", "1");
			return item;
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

}
