/*
 * Fetches a JSON listing of image files from a server, shows each one in a two-column grid through
 * Glide, and saves a tapped image as a PNG into a .keyboardThemes folder, after which its entry
 * leaves the grid. Data goes from refresh to FetchFlagsTask, whose onPostExecute swaps in
 * flagItems and a new FlagsAdapter. A tap on a row's download button records selectedPosition and
 * pendingFileName, then calls downloadSelectedFlag, which starts DownloadImageTask. The permission
 * and activity-result callbacks also re-enter downloadSelectedFlag, so those two fields must
 * already hold the tapped row when they fire.
 */
package app.keyboard.fontcolor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.almefen.khmer.keyboard.emoji.keyboard.english.keyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlagsOnlineFragment extends Fragment implements Refreshable {
/**
 * Server folder that listing and image URLs are built from by plain concatenation, so it must end
 * with a slash; onCreateView replaces it with the "flags_base_url" preference when one is saved.
 */
public String baseUrl="http://203.0.113.10/urdukeyboard/allFlags/";

    public ArrayList<FlagItem> flagItems;
    public GridLayoutManager gridLayoutManager;
    public RecyclerView flagsRecyclerView;
    /**
     * Index into flagItems of the row whose download button was last tapped; -1 until the first
     * tap. It is read both when the download starts and when its result removes the row.
     */
    public int selectedPosition = -1;
    /**
     * File name taken from the tapped row at tap time; DownloadImageTask saves the bitmap under
     * this name.
     */
    public String pendingFileName;
    /**
     * The themes folder that downloads are saved to. A server entry already saved there is not
     * offered while fetching.
     */
    public File flagsDir;
     public FlagsOnlineFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_flags_online, container, false);
        baseUrl = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("flags_base_url", baseUrl);
        // Same external-storage .keyboardThemes path that FetchFlagsTask checks to hide images
        // already on the device.
        flagsDir = new File(Environment.getExternalStorageDirectory().getPath() + "/.keyboardThemes/");

        flagItems = new ArrayList<>();
        // Two columns per grid row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        flagsRecyclerView = view.findViewById(R.id.cardView);
        flagsRecyclerView.setHasFixedSize(true);
        flagsRecyclerView.setLayoutManager(gridLayoutManager);
        return view;
    }





    @Override
    public void refresh() {
        // Each call starts a new fetch whose list replaces flagItems once it has entries.
        new FetchFlagsTask().execute(baseUrl);

    }
    /**
     * Needs selectedPosition to be a valid index in flagItems. It scans every network the
     * ConnectivityManager reports and stops at the first CONNECTED one. If none is connected, only
     * a toast is shown and nothing is fetched. The image URL is baseUrl plus the row's file name,
     * e.g. ".../allFlags/" + "a.png".
     */
    public void downloadSelectedFlag(){
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }
        if (connected) {
            new DownloadImageTask().execute(baseUrl + flagItems.get(selectedPosition).fileName);
        } else {
            Toast.makeText(getActivity(), "No internet, please connect!!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 retries the download once the write-storage permission turns out to be
        // granted on return.
        if (requestCode == 200 && ContextCompat.checkSelfPermission(getActivity(),
                "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            downloadSelectedFlag();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 100 looks only at the first grant result; an empty result array counts as a
        // denial and shows the toast.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadSelectedFlag();
            } else {
                Toast.makeText(getActivity(), "You Denied Permission To Access Storage..", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fills a list of its own from the server listing and returns true only when a 200 response
     * was parsed to the end. The shown list is left alone until onPostExecute.
     */
    public class FetchFlagsTask extends AsyncTask<String, Void, Boolean> {
        public ProgressDialog progressDialog;
        public ArrayList<FlagItem> items = new ArrayList<>();

        @Override
        public Boolean doInBackground(String... params) {
            // The URL is expected to answer with a JSON object whose "dir" array holds objects
            // that each carry a "file" string. A non-200 status returns false with items empty. If
            // a JSON or I/O error hits mid-loop, the entries already added stay in items, and
            // onPostExecute still shows them next to the failure toast.
            String apiUrl = params[0];
            try {
                HttpGet httpGet = new HttpGet(apiUrl);
                HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String jsonString = EntityUtils.toString(httpResponse.getEntity());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONArray jsonArray = jsonObject.getJSONArray("dir");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject fileObject = jsonArray.getJSONObject(i);
                        FlagItem flagItem = new FlagItem();
                        // An entry is left out only when the themes folder holds a file of its name.
                        if (!new File(flagsDir, fileObject.getString("file")).exists()) {
                            flagItem.fileName = fileObject.getString("file");
                            items.add(flagItem);
                        }
                    }
                    // True is returned only after every array entry has been examined, including
                    // those skipped as already saved.
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }


        public FetchFlagsTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The loading dialog cannot be dismissed by the user; only onPostExecute closes it.
            progressDialog.setCancelable(false);
        }


        @Override
        public void onPostExecute(Boolean success) {
            progressDialog.cancel();
            // The adapter is replaced only when at least one new entry came back and the view
            // exists. An empty or failed fetch leaves the earlier grid in place.
            if (items.size() > 0 & flagsRecyclerView != null) {
                // The adapter is built on this same list object, so later removals from flagItems
                // show up in the grid after a notify call.
                flagItems = items;
                flagsRecyclerView.setAdapter(new FlagsAdapter(flagItems));
            }
            if (!success) {
                Toast.makeText(getActivity(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Downloads one image on a background thread and, on the main thread, removes its row and
     * writes it to storage.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        public ProgressDialog progressDialog;

        @Override
        public Bitmap doInBackground(String... params) {
            String url = params[0];
            try {
                URL input = new URL(url);
                try (InputStream stream = input.openStream()) {
                    // decodeStream yields null for data that is not a decodable image, and any
                    // exception also ends in null. Either case is reported by onPostExecute.
                    return BitmapFactory.decodeStream(stream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        public DownloadImageTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Downloading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            progressDialog.dismiss();
            // On failure the row stays in the grid, so the user can tap it again.
            if (bitmap == null) {
                Toast.makeText(getActivity(), "Unable to download image", Toast.LENGTH_LONG).show();
                return;
            }
            // Removes the row at selectedPosition, which is assumed to still be the tapped row;
            // the adapter shares this list, so the notify redraws the grid without it.
            flagItems.remove(selectedPosition);
            flagsRecyclerView.getAdapter().notifyDataSetChanged();
            File storageDir;
            // Falls back to the app's internal files folder when external storage is not mounted.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                storageDir = Environment.getExternalStorageDirectory();
            } else {
                storageDir = getActivity().getFilesDir();
            }
            File dir = new File(storageDir.getAbsolutePath() + "/.keyboardThemes");
            dir.mkdirs();

            File file = new File(dir, pendingFileName);

            Toast.makeText(getActivity(), "Image downloded successsfully", Toast.LENGTH_LONG).show();
            try {
                // The resolved file must lie directly under dir. A name such as "../x.png"
                // resolves outside it, raises the IOException, is caught below, and nothing is
                // written.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + pendingFileName);
                }
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    // Writes the decoded bitmap back out as PNG, whatever format the server sent.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Keeps a reference to the list it is given, not a copy, so removals made through flagItems
     * affect its item count.
     */
    public class FlagsAdapter extends RecyclerView.Adapter<FlagViewHolder> {
        public ArrayList<FlagItem> flags;

        public FlagsAdapter(ArrayList<FlagItem> flags) {
            this.flags = flags;
        }

        @NonNull
        @Override
        public FlagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.on_line_recycle_items, parent, false);
            return new FlagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FlagViewHolder holder, int position) {
            // Each cell loads its image straight from the server by URL and shows the loading
            // drawable until Glide delivers it.
            Glide.with(getActivity()).load(baseUrl + flags.get(position).fileName)
                    .centerCrop()
                    .placeholder(R.drawable.ic_loading)
                    .fitCenter()
                    .into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return flags.size();
        }
    }

    public class FlagViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView downloadButton;

        public FlagViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            downloadButton = itemView.findViewById(R.id.downloadImage);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it matches the row's place in the
                    // current list even after earlier rows were removed.
                    selectedPosition = getAdapterPosition();
                    flagsRecyclerView.getAdapter().notifyDataSetChanged();
                    // The file name is captured before the download starts, so it still names the
                    // tapped row when the result arrives.
                    pendingFileName =flagItems.get(selectedPosition).fileName;
                     downloadSelectedFlag();
                }
            });
        }

    }
}
