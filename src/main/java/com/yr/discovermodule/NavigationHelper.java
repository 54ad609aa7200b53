/*
 * Opens discover-module screens through the router with fixed deep links. Each method adds its
 * arguments to the route as extras under fixed keys and then navigates from the given context.
 */
package com.yr.discovermodule;

import android.content.Context;

import com.yr.discovermodule.bean.RecommendVideo;
import com.yr.router.Router;

import java.util.ArrayList;

/**
 * 路由器
 */

public class NavigationHelper {
    public static void toPublicVideo(Context context){
        Router.getInstance().buildWithUrl("demoapp://m.app.example/discover/public_my_small_video").navigation(context);
    }

    public static void toPublicDynamic(Context context){
        Router.getInstance().buildWithUrl("demoapp://m.app.example/discover/public_my_dynamic").navigation(context);
    }

    public static void toDynamicImageShow(Context context, ArrayList<String> images, int currentPosition){
        // The start position goes as the int extra "index", and the image URL list goes as a
        // Serializable extra.
        Router.getInstance().buildWithUrl("demoapp://m.app.example/discover/dynamic_image_show")
                .withInt("index",currentPosition)
                .withSerializable("image_list",images)
                .navigation(context);
    }

    public static void toVoideListShow(Context context, ArrayList<RecommendVideo> list, int page, int currentPos){
        // The list goes as a Serializable extra, so each RecommendVideo in it must be serializable
        // too; page and start index are sent with it.
        Router.getInstance().buildWithUrl("demoapp://m.app.example/discover/voide_list_show")
                .withInt("page",page)
                .withInt("index",currentPos)
                .withSerializable("ARRAYLIST",list)
                .navigation(context);
    }

    public static void toVoideShow(Context context, String videoUrl){
        // The video URL is passed through as given, with no check for null or empty.
        Router.getInstance().buildWithUrl("demoapp://m.app.example/discover/dynamic_voide_show")
                .withString("videourl",videoUrl)
                .navigation(context);
    }

    public static void toUserCenterHome(Context context, String uid){
        // uid is sent as a string extra; a null uid is passed through unchanged.
        Router.getInstance().buildWithUrl("demoapp://m.app.example/discover/user_home_activity").withString("uid",uid).navigation(context);
    }

}
