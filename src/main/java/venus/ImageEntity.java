package venus;

import android.support.annotation.Keep;

/**
 * Several URL variants of one image; feed covers read only urlHq from the first entry.
 */
@Keep
public class ImageEntity extends BaseEntity {
    public String type; //image mime type, image/jpeg, image/webp
    public String url; //original image url
    public String urlHq; //image url of high quality
    public String urlGif;
    public String urlWebp85; //webp quality 85
    public String urlWebp55;
    public String urlWebpGif;
    public int width;
    public int height;
    public int thumbWidth;
    public int thumbHeight;
    public int order;
    public String text;
}
