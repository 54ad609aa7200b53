/*
 * Binds user search results to rows. Each row shows the avatar loaded with Glide, the nickname
 * with the first match of the current search text highlighted, the profession tag or a fixed
 * fallback label, and the signature. Tapping a row opens that user's homepage by user id. The
 * result list is held by reference and the highlight text can be changed with setSearchContent, so
 * the owner updates both and then notifies.
 */
package com.renbevo.mylive.home;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.CircleImageView;
import com.renbevo.mylive.myutils.GlideUtil;
import com.renbevo.mylive.ucenter.mydata.UserHomepageActivity;

import java.util.List;

public class ResultListAdapter extends RecyclerView.Adapter<ResultListAdapter.ViewHolder>{
    private List<SearchData> mLikersList;
    private Context mContext;
    private String searchcontent;

    public ResultListAdapter(List<SearchData> likersList,Context context,String searchcontent) {
        this.mLikersList = likersList;
        this.searchcontent = searchcontent;
        this.mContext = context;
    }

    /**
     * Changes the highlight text without recreating the adapter; the new text applies from the
     * next bind.
     */
    public void setSearchContent(String input){
        this.searchcontent = input;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_result_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final SearchData liker = mLikersList.get(i);
        // The avatar URL goes through GlideUtil before it is loaded into the circular image view.
        Glide.with(mContext).load(GlideUtil.getGlideUrlByUrl(liker.getAvatar())).into(viewHolder.avatar);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFBC17"));
        SpannableStringBuilder builder = new SpannableStringBuilder(liker.getNickname());
        //要让输入的文字高亮显示
        int matchStart = liker.getNickname().indexOf(searchcontent);
        // indexOf is case-sensitive and finds only the first match. For example, nickname
        // "moonlight" with search "light" gives matchStart 4, so the span covers characters 4 to
        // 9. Both the nickname and the search text must be non-null here.
        if (matchStart != -1){
            int spanLength = searchcontent.length();
            builder.setSpan(span, matchStart, matchStart + spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.nickname.setText(builder);
        }else{
            viewHolder.nickname.setText(liker.getNickname());
        }
        // An empty or null tag shows a fixed fallback label instead.
        if (TextUtils.isEmpty(liker.getProfession_tags())){
            viewHolder.profession.setText("自由职业");
        }else{
            viewHolder.profession.setText(liker.getProfession_tags());
        }
        // content shows the signature when one exists; otherwise the view is cleared.
        if (!TextUtils.isEmpty(liker.getPer_sign())){
            viewHolder.content.setText(liker.getPer_sign());
        }else{
            viewHolder.content.setText("");
        }
        // The listener captures this row's SearchData, so the user id read on click is the one
        // bound here.
        viewHolder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int user_id = liker.getUser_id();
                UserHomepageActivity.actionStart(mContext,user_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLikersList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        View allView;
        com.renbevo.mylive.myutils.CircleImageView avatar;
        TextView nickname;
        TextView content;
        TextView profession;
        ImageView likeImg;

        public ViewHolder(@NonNull View allView) {
            super(allView);
            this.allView = allView;
            this.avatar =  allView.findViewById(R.id.avatar);
            this.nickname =  allView.findViewById(R.id.nickname);
            this.profession =  allView.findViewById(R.id.profession);
            this.content =  allView.findViewById(R.id.content);
        }
    }
}
