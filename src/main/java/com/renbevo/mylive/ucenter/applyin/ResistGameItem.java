/*
 * Compound view that shows a circular icon, a name and a status label for one entry, inflated from
 * resist_game_layout into this RelativeLayout. The constructor takes the initial text, icon and
 * label background from XML attributes. After that, the setters update the same child views, and
 * setIcon loads a remote image with Glide into the cached icon view. setStateBg recolors the
 * label's existing background instead of replacing it.
 */
package com.renbevo.mylive.ucenter.applyin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.GlideUtil;

public class ResistGameItem extends RelativeLayout {
    private String gameState;
    private Drawable gameImg;
    private String gameName;
    private Drawable bg;
    /**
     * Cached in the constructor for setIcon; the other setters look up their views again on each
     * call.
     */
    private  CircleImageView game_img;

    public ResistGameItem(Context context, AttributeSet attrs){
        super(context,attrs);
        // Inflation must come first, because the findViewById calls below only find the children
        // once resist_game_layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.resist_game_layout,this);
        // Any of the four attributes may be missing. getString and getDrawable then return null,
        // which leaves the label or name empty and the icon unset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResistGameItem);
        gameState=a.getString(R.styleable.ResistGameItem_resistState);
        gameImg=a.getDrawable(R.styleable.ResistGameItem_resistImg);
        gameName=a.getString(R.styleable.ResistGameItem_resistName);
        bg=a.getDrawable(R.styleable.ResistGameItem_resistBg);

        TextView game_state=findViewById(R.id.game_state);
         game_img=findViewById(R.id.game_img);
        TextView game_name=findViewById(R.id.game_name);

        game_state.setText(gameState);
        game_state.setBackgroundDrawable(bg);
        game_name.setText(gameName);
        game_img.setImageDrawable(gameImg);
        // Recycled only after every attribute has been read, since a recycled TypedArray must not
        // be used again.
        a.recycle();
    }

    public void setGameState(String str){
        TextView game_state=findViewById(R.id.game_state);
        game_state.setText(str);
    }
    /**
     * INVISIBLE keeps the label's space in the layout. setGameState only changes the text, so the
     * label stays hidden until its visibility is set again.
     */
    public void setStateInvisible(){
        TextView game_state=findViewById(R.id.game_state);
        game_state.setVisibility(View.INVISIBLE);
    }

    public void setGameName(String name){
        TextView game_name=findViewById(R.id.game_name);
        game_name.setText(name);
    }

    public void setGameImgId(Drawable drawable){
        CircleImageView game_img=findViewById(R.id.game_img);
        game_img.setImageDrawable(drawable);

    }
    /**
     * Glide loads the image asynchronously and binds it to this view's context; the URL is first
     * passed through GlideUtil.getGlideUrlByUrl.
     */
    public void setIcon(String url){
        Glide.with(getContext())
                .load(GlideUtil.getGlideUrlByUrl(url))
                .into(game_img);
    }
    /**
     * The color must be in a form Color.parseColor accepts: "#ff0000" becomes 0xFFFF0000, with
     * full alpha added. Any other text throws IllegalArgumentException.
     */
    public void setStateBg(String color){
        int bg =Color.parseColor(color);
        TextView game_state=findViewById(R.id.game_state);
        // The label's background must be a GradientDrawable or the cast fails. mutate() gives this
        // view its own copy, so the new color does not spread to other views that share the same
        // drawable state.
        GradientDrawable drawable = (GradientDrawable)game_state.getBackground().mutate();
        drawable.setColor(bg);
    }


}
