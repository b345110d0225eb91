/*
 * Feed item bean with title, media, share and pingback data. Its helpers pick a cover image and
 * lazily turn the pingbackMeta JSON string into a cached string map.
 */
package venus;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.selmeno.JsonUtil2;
import com.iqiyi.libraries.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Keep
public class FeedEntity extends BaseEntity {
    public TitleEntity base;
    public int likeCount;
    public boolean liked;
    public boolean stored;
    public long newsId;
    public String h5PageUrl;
    public ShareEntity shareData;
    public int feedSourceType;
    public int feedVideoStyle;
    public String pingbackMeta;
    public int toutiaoType;
    public VideoEntity video;
    public WeMediaEntity weMedia;
    public List<ImageEntity> coverImage; //封面图
    public String localFirstCoverImage;//横屏维度首帧封面图

    private Map<String, String> pingbackParam = null;

    /**
     * Returns the high-quality url of the first cover image, or null when coverImage is null or
     * empty; that url may itself be null.
     */
    public String _getCoverImage() {
        if (CollectionUtils.isNullOrEmpty(coverImage)) {
            return null;
        }
        return coverImage.get(0).urlHq;
    }

    public String _getFirstFrameImage() {
        // A non-empty local first-frame image wins; otherwise falls back to the first cover image.
        if (!TextUtils.isEmpty(localFirstCoverImage)) {
            return localFirstCoverImage;
        }
        return _getCoverImage();

    }

    public Map<String, String> _getRecommendPbParams() {
        // The first successful parse is cached, so later changes to pingbackMeta are not seen and
        // callers share the same mutable map.
        if (pingbackParam != null) {
            return pingbackParam;
        }
        if(!TextUtils.isEmpty(pingbackMeta)){
            try {
                Map<String, String> metaMap = new HashMap<>();
                JSONObject json = JsonUtil2.parseJsonObject(pingbackMeta);
                if(json!= null){
                    Iterator<Map.Entry<String, Object>> iterator = json.entrySet().iterator();
                    Map.Entry<String, Object> entry;
                    while(iterator.hasNext()){
                        entry = iterator.next();
                        // String.valueOf turns a null value into the text null and nested objects
                        // into their string form.
                        metaMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                // If parsing throws, pingbackParam stays null and the next call parses again; a
                // null JSON result caches an empty map.
                pingbackParam = new HashMap<>(metaMap);
            } catch (Exception e) {
                // malformed pingback meta is ignored
            }
        }
        return pingbackParam;
    }
}
