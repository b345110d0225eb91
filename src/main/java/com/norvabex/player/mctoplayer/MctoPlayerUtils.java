/*
 * Reports which media playback features the device offers by scanning the platform audio effect
 * list and the MediaCodecList decoders: Dolby audio post-processing, E-AC-3 decoding, hardware AVC
 * decoding, AVC at 1080p-class and 4K-class levels, and HEVC decoding, plus a text dump of the
 * decoders. Every codec scan skips encoders and any codec whose name contains "OMX.google". The
 * E-AC-3, AVC and HEVC answers are cached in static tri-state ints, so each of those scans runs at
 * most once per process. The effect check and the text dump are recomputed on every call.
 */
package com.norvabex.player.mctoplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.audiofx.AudioEffect;
import android.os.Build;

import java.util.Vector;

public class MctoPlayerUtils {

	/**
	 * Cache fields hold -1 for "not probed yet", 0 for "probed, not found" and 1 for "found". A
	 * field leaves -1 on its first probe and never returns to it.
	 */
	private static int 	mc_1080p_supported = -1;
	private static int 	mc_4k_supported = -1;	
	private static int  mc_supported = -1;
	private static int  ddp_supported = -1;
	private static int  mc_hevc_supported = -1;

	public static boolean IsDolbyAudioPostprocessingSupported() {
		// Devices below Gingerbread report false without querying effects.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			return false;

		try {
			// queryEffects is called once for the null check and again for the loop. An effect
			// matches when its implementor string contains "Dolby Laboratories" anywhere. Any
			// Throwable yields false.
			if(AudioEffect.queryEffects() != null)
				for(AudioEffect.Descriptor descriptor : AudioEffect.queryEffects()) {
					if(descriptor != null && descriptor.implementor != null && descriptor.implementor.contains("Dolby Laboratories"))
						return true;
				}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean IsDolbySupported() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return false;
		
		if(ddp_supported == -1) {
			// Writing 0 before scanning means an exception or an empty codec list leaves
			// "unsupported" cached, and later calls return it without rescanning.
			ddp_supported = 0;
			try {
				int num_codecs= MediaCodecList.getCodecCount(); 
				// The outer loop stops at the first decoder that lists either MIME spelling,
				// "audio/eac3" or "audio/ec3".
				for(int i=0; i<num_codecs && ddp_supported != 1; i++) { 
					MediaCodecInfo codecinfo = MediaCodecList.getCodecInfoAt(i); 
					String[] types = codecinfo.getSupportedTypes(); 
					if (codecinfo.isEncoder()) continue; 
					for(int j=0; j<types.length; j++) {
						if(types[j].equals("audio/eac3") || types[j].equals("audio/ec3")){
							ddp_supported = 1;
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (ddp_supported == 1);
	}	
	
	public static boolean IsMediacodecSupported() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return false;
		
		if(mc_supported == -1) {
			mc_supported = 0;
			try {
				int num_codecs= MediaCodecList.getCodecCount(); 
				for(int i=0; i<num_codecs && mc_supported == 0; i++) { 
					MediaCodecInfo codecinfo = MediaCodecList.getCodecInfoAt(i); 
					String[] types = codecinfo.getSupportedTypes(); 
					if (codecinfo.isEncoder()) continue; 
					for(int j=0; j<types.length; j++) {
						// Any AVC decoder outside the OMX.google set counts, with no check on
						// profile or level.
						if(types[j].equals("video/avc") && (!codecinfo.getName().contains("OMX.google"))){
							mc_supported = 1;
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return (mc_supported == 1);
	}
	public static boolean IsMediacodec1080PSupported() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return false;
		
		if(mc_1080p_supported == -1) {
			mc_1080p_supported = 0;
			try {
				int num_codecs= MediaCodecList.getCodecCount(); 
				for(int i=0; i<num_codecs && mc_1080p_supported == 0; i++) { 
					MediaCodecInfo codecinfo = MediaCodecList.getCodecInfoAt(i); 
					String[] types = codecinfo.getSupportedTypes(); 
					if (codecinfo.isEncoder()) continue; 
					for(int j=0; j<types.length; j++) {
						if(types[j].equals("video/avc") && (!codecinfo.getName().contains("OMX.google"))){
							// The AVC level constants increase with the level, so a >= test
							// accepts AVCLevel4 or any higher level. For example, a decoder
							// listing AVCLevel31 and AVCLevel41 passes on AVCLevel41.
							MediaCodecInfo.CodecProfileLevel profileLevels[] = codecinfo.getCapabilitiesForType(types[j]).profileLevels;
							for(int k=0; k<profileLevels.length; k++) {
								if(profileLevels[k].level >= MediaCodecInfo.CodecProfileLevel.AVCLevel4) {//2k
									mc_1080p_supported = 1;
									break;
								}
							}
						}
						// This stops the MIME loop once a match is set. The outer loop condition
						// then ends the decoder scan.
						if(mc_1080p_supported != 0) break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (mc_1080p_supported == 1);
	}
	
	public static boolean IsMediacodec4kSupported() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return false;
		
		if(mc_4k_supported == -1) {
			mc_4k_supported = 0;
			try {
				int num_codecs= MediaCodecList.getCodecCount(); 
				for(int i=0; i<num_codecs && mc_4k_supported == 0; i++) { 
					MediaCodecInfo codecinfo = MediaCodecList.getCodecInfoAt(i); 
					String[] types = codecinfo.getSupportedTypes(); 
					if (codecinfo.isEncoder()) continue; 
					for(int j=0; j<types.length; j++) {
						if(types[j].equals("video/avc") && (!codecinfo.getName().contains("OMX.google"))){
							MediaCodecInfo.CodecProfileLevel profileLevels[] = codecinfo.getCapabilitiesForType(types[j]).profileLevels;
							for(int k=0; k<profileLevels.length; k++) {
								// This is the same scan as the 1080p check, with a threshold of
								// AVCLevel51 or higher.
								if(profileLevels[k].level >= MediaCodecInfo.CodecProfileLevel.AVCLevel51) {//4k
									mc_4k_supported = 1;
									break;
								}
							}
						}
						if(mc_4k_supported != 0) break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (mc_4k_supported == 1);
	}
	
	public static boolean IsMediacodecHEVCSupported() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return false;
		
		if(mc_hevc_supported == -1) {
			mc_hevc_supported = 0;
			try {
				int num_codecs= MediaCodecList.getCodecCount(); 
				for(int i=0; i<num_codecs && mc_hevc_supported == 0; i++) { 
					MediaCodecInfo codecinfo = MediaCodecList.getCodecInfoAt(i); 
					String[] types = codecinfo.getSupportedTypes(); 
					if (codecinfo.isEncoder()) continue; 
					for(int j=0; j<types.length; j++) {
						// HEVC support only needs a qualifying "video/hevc" decoder, with no level
						// test.
						if(types[j].equals("video/hevc") && (!codecinfo.getName().contains("OMX.google"))){
							mc_hevc_supported = 1;
							break;
						}
						if(mc_hevc_supported != 0) break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (mc_hevc_supported == 1);
	}
	
	/**
	 * Builds one row per (decoder, MIME type) pair. A decoder with profile 1 at level 0x200 gives
	 * "<Profile:1 Level:200>" inside "name[video/avc levels:...]". If an exception occurs, the
	 * rows built so far are still returned.
	 */
	public static Vector<String> GetMediacodecList() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return new Vector<String>();
		Vector<String> medialist = new Vector<String>();
		try {
			int num_codecs= MediaCodecList.getCodecCount(); 
			for(int i=0; i<num_codecs; i++) { 
				MediaCodecInfo codecinfo = MediaCodecList.getCodecInfoAt(i); 
				String[] types = codecinfo.getSupportedTypes(); 
				if (codecinfo.isEncoder()) continue; 
				if(codecinfo.getName().contains("OMX.google")) continue;
				for(int j=0; j<types.length; j++) {
					String mediarow = codecinfo.getName() + "[" + types[j] + " levels:";
					MediaCodecInfo.CodecProfileLevel profileLevels[] = codecinfo.getCapabilitiesForType(types[j]).profileLevels;
					for(int k=0; k<profileLevels.length; k++) {
						// Profile and level are written in hex without a "0x" prefix, matching the
						// bit-flag style of the CodecProfileLevel constants.
						mediarow += "<Profile:" + Integer.toHexString(profileLevels[k].profile) + " Level:" + Integer.toHexString(profileLevels[k].level) + ">";
					}
					mediarow += "]";
					medialist.add(mediarow);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return medialist;
	}
}
