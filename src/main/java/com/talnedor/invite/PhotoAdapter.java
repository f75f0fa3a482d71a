/*
 * Binds a list of file paths to thumbnail views, decoding each file through GeneralUtil.decodeFile
 * on bind. A tap turns every path into a file URI and packs them, with the tapped position, under
 * the keys ImagePagerActivity reads. It then hands the intent to the host screen's previewPhoto
 * method rather than starting it directly.
 */
package com.talnedor.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnedor.invite.util.GeneralUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Thumbnails of the picked photos on the create and edit screens; a tap previews them large.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so getItemCount and the click handler see the owner's later
     * changes to the list.
     */
    private ArrayList<String> photoPaths;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.mContext = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_image, parent, false);
        // Replaces the layout's height so each thumbnail sizes to its image. The same item layout
        // is also inflated by ImagePagerActivity.
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        holder.image.setImageBitmap(GeneralUtil.decodeFile(new File(photoPaths.get(position))));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] imageUrls = new String[photoPaths.size()];
                // All paths are sent, not only the tapped one, so the pager can page through the
                // whole set.
                for (int i = 0; i < imageUrls.length; i++) {
                    imageUrls[i] = Uri.fromFile(new File(photoPaths.get(i))).toString();
                }
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", imageUrls);
                // Read at click time, so it reflects the item's current place even if the list
                // shifted after binding.
                intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", holder.getAdapterPosition());
                // The context must be one of these two screens; any other host fails the cast.
                if (mContext instanceof CreateInvitationActivity) {
                    ((CreateInvitationActivity) mContext).previewPhoto(intent);
                } else {
                    ((EditInviteActivity) mContext).previewPhoto(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        PhotoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
