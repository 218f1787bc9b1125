/*
 * Lists chat users with a name and a round avatar, in one of two modes chosen at construction. In
 * plain mode, tapping a row reports the user through UserClickListener. In checkbox mode, tapping
 * the row or its check icon toggles the user's id in a selection list and reports the new state
 * through UserCheckListener. The selection is kept as ids in a static list that the constructor
 * replaces, so every instance shares one selection and creating a new adapter empties it.
 * onBindViewHolder passes each user, its selection state and both listeners to
 * MemberViewHolder.bind.
 */
package com.zentalor.android.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.zentalor.android.chat.Pojo.SendBirdUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Static, so it is shared by all adapter instances; it holds getSendbirdId values. A click
     * removes the id when present and adds it only when absent, so clicks never store an id twice.
     */
    private static List<String> selectedIds;
    List<SendBirdUser> users;
    public UserClickListener userClickListener;
    /**
     * checkboxVisible picks the mode each holder is built with: false gives plain clicks, true
     * gives toggle selection.
     */
    boolean multiSelect, checkboxVisible;
    private UserCheckListener checkListener;

    public void setCheckListener(UserCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setUserClickListener(UserClickListener listener) {
        this.userClickListener = listener;
    }

    public UserListAdapter(Context context, boolean multiSelect, boolean checkboxVisible) {
        this.context = context;
        this.users = new ArrayList<>();
        selectedIds = new ArrayList<>();
        this.multiSelect = multiSelect;
        this.checkboxVisible = checkboxVisible;
    }

    /**
     * Replaces the list by reference and rebinds all rows. The selected ids are kept, so users
     * selected earlier stay checked if they appear in the new list.
     */
    public void setUsers(List<SendBirdUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_select_members, parent, false);
        return new MemberViewHolder(v, multiSelect, checkboxVisible);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MemberViewHolder) holder).bind(context,
                users.get(position),
                isSelected(users.get(position)),
                checkListener, userClickListener);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public boolean isSelected(SendBirdUser user) {
        // Selection is matched by SendBird id rather than by object, so a new SendBirdUser
        // instance with the same id still counts as selected.
        return selectedIds.contains(user.getSendbirdId());
    }

    /**
     * Empties the shared id list for every instance and redraws, so all check icons return to
     * unchecked.
     */
    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView checkBox;
        CircleImageView avatar;
        private boolean multiSelect, checkboxVisible;

        public MemberViewHolder(@NonNull View itemView, boolean multiSelect, boolean checkboxVisible) {
            super(itemView);
            // A holder marked non-recyclable is not reused for another position, so the click
            // listeners set in bind stay tied to this row's user.
            setIsRecyclable(false);
            this.multiSelect = multiSelect;
            this.checkboxVisible = checkboxVisible;

            nameText = itemView.findViewById(R.id.txt_user_name);
            checkBox = itemView.findViewById(R.id.img_checkbox_user);
            avatar = itemView.findViewById(R.id.image_user);
        }

        private void bind(Context context,
                          SendBirdUser user,
                          boolean isSelected,
                          UserCheckListener checkListener,
                          UserClickListener userClickListener) {
            nameText.setText(user.getName());
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user);
            com.bumptech.glide.Glide.with(context)
                    .load(user.getImage())
                    .apply(options)
                    .into(avatar);
            // Plain mode removes the check icon from the layout, and a row tap hands the user back
            // if a listener exists.
            if (!checkboxVisible) {
                checkBox.setVisibility(View.GONE);
                if (userClickListener != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            userClickListener.onUserSelected(user);
                        }
                    });
                }
            } else {
                checkBox.setVisibility(View.VISIBLE);
                // right_48 marks a selected user and ic_uncheck an unselected one.
                checkBox.setImageDrawable(isSelected(user) ? context.getResources().getDrawable(R.drawable.right_48)
                        : context.getResources().getDrawable(R.drawable.ic_uncheck));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggle example: when the id is absent, a tap adds it, isSelected becomes
                        // true, the listener gets true and the icon switches to right_48. A second
                        // tap removes it and reports false.
                        if (isSelected(user)) selectedIds.remove(user.getSendbirdId());
                        else selectedIds.add(user.getSendbirdId());
                        checkListener.onUserChecked(user, isSelected(user));
                        checkBox.setImageDrawable(isSelected(user) ? context.getResources().getDrawable(R.drawable.right_48)
                                : context.getResources().getDrawable(R.drawable.ic_uncheck));
                    }
                });
                // The check icon gets the same toggle as the row, and because the icon consumes
                // its own click, a tap on it changes the selection once.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isSelected(user)) selectedIds.remove(user.getSendbirdId());
                        else selectedIds.add(user.getSendbirdId());
                        checkListener.onUserChecked(user, isSelected(user));
                        checkBox.setImageDrawable(isSelected(user) ? context.getResources().getDrawable(R.drawable.right_48)
                                : context.getResources().getDrawable(R.drawable.ic_uncheck));
                    }
                });
            }
        }
    }

    public interface UserCheckListener {
        void onUserChecked(SendBirdUser user, boolean isChecked);
    }

    public interface UserClickListener {
        void onUserSelected(SendBirdUser user);
    }
}
