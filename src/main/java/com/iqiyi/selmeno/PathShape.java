/*
 * Models a Lottie shape group and parses shape JSON. parse reads the "ty" type, recurses into a
 * group's "it" array and hands each other known type to its model class's parser. toContent turns
 * a group into a ContentGroup, built with the given drawable and host, for drawing.
 */
package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape group ("ty": "gr") and the parser of every shape item by its type.
 */
public class PathShape implements ContentModel {
    private final String name;
    private final List<ContentModel> items;

    PathShape(String name, List<ContentModel> items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public List<ContentModel> getItems() {
        return items;
    }

    @Override
    public PushTask toContent(LottieDrawable drawable, AnimationHost animationHost) {
        return new ContentGroup(drawable, animationHost, this);
    }

    /**
     * An unknown type adds a warning to the composition and gives null; a group leaves such items
     * out.
     */
    @Nullable
    public static ContentModel parse(JSONObject json, LottieComposition composition) {
        // optString gives "" for a missing "ty", so such an item falls to the default branch with
        // the warning "Unknown shape type ".
        String type = json.optString("ty");
        switch (type) {
            case "gr":
                List<ContentModel> items = new ArrayList<>();
                JSONArray it = json.optJSONArray("it");
                // A missing "it" array gives an empty group, and unknown items are dropped; for
                // example, items typed gr, xx, fl yield a group of two.
                for (int i = 0; it != null && i < it.length(); i++) {
                    ContentModel item = parse(it.optJSONObject(i), composition);
                    if (item != null) {
                        items.add(item);
                    }
                }
                // A missing "nm" gives the group the name "".
                return new PathShape(json.optString("nm"), items);
            case "tr":
                return TransformModel.parse(json, composition);
            case "fl":
                return FillData.parse(json, composition);
            case "gf":
                return GradientFillModel.parse(json, composition);
            case "el":
                return EllipseShape.parse(json, composition);
            case "tm":
                return TrimSpec.parse(json, composition);
            default:
                composition.addWarning("Unknown shape type " + type);
                return null;
        }
    }
}
