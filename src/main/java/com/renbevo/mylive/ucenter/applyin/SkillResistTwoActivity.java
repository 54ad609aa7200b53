/*
 * Shows two grids of application entries and routes each tap to SkillResistThreeActivity according
 * to that entry's status. Each time the screen resumes, setInfo fetches API_AUTH_LISTS, turns
 * okami_skill_lists and skill_lists into OkamiSkill and Skill lists with Gson, and sets a fresh
 * adapter on each grid. The click listeners read the list fields at tap time, so they match the
 * data of the latest successful response. OkamiSkill taps open the form with mode 1, and Skill
 * taps open it with mode 2.
 */
package com.renbevo.mylive.ucenter.applyin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;

import java.util.ArrayList;

import okhttp3.Call;

public class SkillResistTwoActivity extends BaseActivity  implements View.OnClickListener {

    GridView gridViewAlready;
    GridView gridViewNo;
    /**
     * Both adapters are rebuilt on every successful response instead of being notified of changes.
     */
    private SkillResistTwoActivity.OkamiSkillAdapter madapterOkamiSkill;
    private SkillResistTwoActivity.SkillAdapter madapterSkill;
    /**
     * Both lists start empty and are replaced, not mutated, by setInfo. Until the first response
     * arrives, the grids have no adapter and so no entries to tap.
     */
    private ArrayList<SkillResistTwoActivity.OkamiSkill> mOkamiSkillList=new ArrayList<>();
    private ArrayList<SkillResistTwoActivity.Skill> mSkillList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_skill_resist_two;
    }

    @Override
    public void initView() {
        gridViewAlready=(GridView) findViewById(R.id.gridview_already);
        gridViewNo=(GridView)findViewById(R.id.gridview_no);
        // Routes by temp_status. A value of 2 only shows temp_status_desc in a toast, and 3 asks
        // for confirmation in a dialog first. A value of 1, or any other value including 0, opens
        // the form directly with mode 1.
        gridViewAlready.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                switch (mOkamiSkillList.get(i).getTemp_status()){

                    case 1:
                        SkillResistThreeActivity.actionStart(SkillResistTwoActivity.this,mOkamiSkillList.get(i).getId(),mOkamiSkillList.get(i).getName(),1);
                        break;
                    case 2:

                        Toast.makeText(SkillResistTwoActivity.this,mOkamiSkillList.get(i).getTemp_status_desc(),Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        AlertDialog.Builder dialog = new AlertDialog.Builder(SkillResistTwoActivity.this);
                        // Only the positive button opens the form; the negative button just closes
                        // the dialog.
                        dialog.setTitle(  "修改认证").setMessage(mOkamiSkillList.get(i).getTemp_status_desc()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i1) {
                                dialogInterface.dismiss();
                                // The parameter is named i1, so i here still refers to the tapped
                                // position captured from onItemClick.
                                SkillResistThreeActivity.actionStart(SkillResistTwoActivity.this,mOkamiSkillList.get(i).getId(),mOkamiSkillList.get(i).getName(),1);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.create().show();
                        break;
                        default:
                            SkillResistThreeActivity.actionStart(SkillResistTwoActivity.this,mOkamiSkillList.get(i).getId(),mOkamiSkillList.get(i).getName(),1);

                }
            }
        });
        // Routes by auth_status. A value of 0 opens the form with mode 2, 2 shows auth_status_desc
        // in a toast, and 3 asks in a dialog before opening the form. There is no default case, so
        // any other value, for example 1, ignores the tap.
        gridViewNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                switch (mSkillList.get(position).getauth_status()){
                    case 0:
                        SkillResistThreeActivity.actionStart(SkillResistTwoActivity.this,mSkillList.get(position).getId(),mSkillList.get(position).getName(),2);
                        break;
                    case 2:
                        Toast.makeText(SkillResistTwoActivity.this,mSkillList.get(position).getAuth_status_desc(),Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        AlertDialog.Builder dialog = new AlertDialog.Builder(SkillResistTwoActivity.this);
                        // Uses the same confirmation pattern as the other grid, but the form opens
                        // with mode 2.
                        dialog.setTitle("重新认证").setMessage(mSkillList.get(position).getAuth_status_desc()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                SkillResistThreeActivity.actionStart(SkillResistTwoActivity.this,mSkillList.get(position).getId(),mSkillList.get(position).getName(),2);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.create().show();
                        break;
                }

            }

        });

    }




    /**
     * Reloads on every resume, not only on first start, so statuses changed in the form appear
     * when the user comes back to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setInfo();
    }

    @Override
    public void initData() {

    }
    /**
     * One entry of skill_lists. Gson fills the private fields by matching JSON keys to field
     * names, so renaming a field breaks that mapping. Its status getter is spelled getauth_status.
     */
    class Skill{
        private int id;
        private String name;
        private String icon;
        private int auth_status;
        private String auth_status_text;
        private String auth_status_desc;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getauth_status() {
            return auth_status;
        }

        public String getAuth_status_text() {
            return auth_status_text;
        }

        public String getAuth_status_desc() {
            return auth_status_desc;
        }


    }
    /**
     * One entry of okami_skill_lists, filled the same way. temp_status drives both the click
     * routing and the label shown by OkamiSkillAdapter.
     */
    class OkamiSkill{
        private int id;
        private String name;
        private String icon;
        private int temp_status;
        private String temp_status_text;
        private String temp_status_desc;


        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getTemp_status() {
            return temp_status;
        }

        public String getTemp_status_text() {
            return temp_status_text;
        }

        public String getTemp_status_desc() {
            return temp_status_desc;
        }
    }
    /**
     * No request parameters are sent. An empty body, or a body that contains error_msg, only shows
     * a toast and leaves the current lists and adapters in place.
     */
    private void setInfo() {
        HttpUtil.getInstance().getRequest(Config.getInstance().API_AUTH_LISTS, null,  SkillResistTwoActivity.this, new MyStringCallBack() {

            @Override
            public void onError(Call call, Exception e, int i) {
                // Failure is left to the base callback, and the grids keep whatever they showed
                // before.
                super.onError(call, e, i);

            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    toastShort("请求异常,请稍后再试");
                } else {
                    // The body must be a JSON object; the cast fails for an array or a primitive.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                    if (jsonObject.has("error_msg")) {
                        Toast.makeText(SkillResistTwoActivity.this,jsonObject.get("error_msg").getAsString(),Toast.LENGTH_SHORT).show();

                    } else {
                        // When error_msg is absent, both keys must be present as arrays. get
                        // returns null for a missing key, and getAsJsonArray would then throw.
                        JsonArray okami_skill_lists = jsonObject.get("okami_skill_lists").getAsJsonArray();
                        JsonArray skill_lists = jsonObject.get("skill_lists").getAsJsonArray();

                        Gson gson = new Gson();
                         // Each TypeToken tells Gson the element type, so the arrays become lists
                         // of the inner classes rather than lists of generic maps.
                         mOkamiSkillList=
                                gson.fromJson(okami_skill_lists, new TypeToken<ArrayList<OkamiSkill>>(){}.getType());
                         mSkillList=
                                gson.fromJson(skill_lists, new TypeToken<ArrayList<Skill>>(){}.getType());
                        // The new adapters wrap the new list objects, so neither grid refers to
                        // the old lists any longer.
                        madapterOkamiSkill=new SkillResistTwoActivity.OkamiSkillAdapter(mOkamiSkillList);
                        gridViewAlready.setAdapter(madapterOkamiSkill);
                        madapterSkill=new SkillResistTwoActivity.SkillAdapter(mSkillList);
                        gridViewNo.setAdapter(madapterSkill);


                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){


        }
    }
    /**
     * Binds OkamiSkill entries into gridview_apply cells and uses the list position as the item
     * id.
     */
    public class OkamiSkillAdapter extends BaseAdapter {

        private ArrayList<OkamiSkill> items;

        OkamiSkillAdapter(ArrayList<OkamiSkill> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ViewHolder stored in the cell's tag saves a findViewById on each rebind. A
            // recycled cell keeps the label visibility and color of its previous entry until they
            // are overwritten.
            OkamiSkill item = items.get(position);
            final SkillResistTwoActivity.OkamiSkillAdapter.ViewHolder holder;
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(SkillResistTwoActivity.this);
                convertView = layoutInflater.inflate(R.layout.gridview_apply, parent, false);
                holder = new SkillResistTwoActivity.OkamiSkillAdapter.ViewHolder();
                holder.resistGameItem=(ResistGameItem)convertView.findViewById(R.id.gridview_game);

                convertView.setTag(holder);
            } else {
                holder = (SkillResistTwoActivity.OkamiSkillAdapter.ViewHolder) convertView.getTag();
            }
            holder.resistGameItem.setGameName(item.getName());
            holder.resistGameItem.setIcon(item.getIcon());
            // Values 0 and 1 hide the label, while 2 and 3 show temp_status_text on a "#ff0000"
            // background. Any other value leaves the label exactly as the recycled cell had it,
            // hidden or visible.
            switch (item.getTemp_status()){

                case 0:
                    holder.resistGameItem.setStateInvisible();
                    break;
                case 1:
                    holder.resistGameItem.setStateInvisible();
                    break;
                case 2:
                    holder.resistGameItem.setGameState(item.getTemp_status_text());
                    holder.resistGameItem.setStateBg("#ff0000");
                    break;
                case 3:
                    holder.resistGameItem.setGameState(item.getTemp_status_text());
                    holder.resistGameItem.setStateBg("#ff0000");
                    break;


            }
            return convertView;
        }

        private class ViewHolder {

            ResistGameItem resistGameItem;

        }
    }

    /**
     * Same cell binding for Skill entries, except that the label text is set for every entry and
     * only its color depends on auth_status.
     */
    public class SkillAdapter extends BaseAdapter {

        private ArrayList<Skill> items;

        SkillAdapter(ArrayList<Skill> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Skill item = items.get(position);
            final SkillResistTwoActivity.SkillAdapter.ViewHolder holder;
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(SkillResistTwoActivity.this);
                convertView = layoutInflater.inflate(R.layout.gridview_apply, parent, false);
                holder = new SkillResistTwoActivity.SkillAdapter.ViewHolder();
                holder.resistGameItem=(ResistGameItem)convertView.findViewById(R.id.gridview_game);
                convertView.setTag(holder);
            } else {
                holder = (SkillResistTwoActivity.SkillAdapter.ViewHolder) convertView.getTag();
            }
            holder.resistGameItem.setGameName(item.getName());
            holder.resistGameItem.setGameState(item.getAuth_status_text());
            holder.resistGameItem.setIcon(item.getIcon());
            // 0 maps to "#ff0000", 2 to "#fb9817" and 3 to "#8FC31F". For any other value, such as
            // 1, the background keeps the color it already has: the layout default on a new cell,
            // or the last entry's color on a recycled one, since setStateBg changes the mutated
            // drawable in place.
            switch (item.getauth_status()){

                case 0:
                    holder.resistGameItem.setStateBg("#ff0000");
                    break;
                case 2:
                    holder.resistGameItem.setStateBg("#fb9817");
                    break;
                case 3:
                    holder.resistGameItem.setStateBg("#8FC31F");
                    break;
            }

            return convertView;
        }

        private class ViewHolder {

            ResistGameItem resistGameItem;

        }
    }
}
