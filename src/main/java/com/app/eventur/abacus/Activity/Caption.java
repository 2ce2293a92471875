/*
 * Lets the user attach a photo and a caption of at most 100 characters and post them to the
 * activities photo endpoint. onCreate reads the "status" extra and either launches the camera,
 * which writes into a file from createImageFile, or opens a gallery chooser. onActivityResult
 * decodes the result, downsamples camera shots and applies their EXIF rotation, shows the image in
 * imageView and stores its base64 JPEG in encodedContactImage. The save button then checks the
 * caption length and connectivity before conformationUploadImage sends both values as JSON.
 * mCurrentPhotoPath links the camera launch to its result and survives activity recreation, and
 * cancelling either picker closes the screen.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Caption extends BaseActivity {

    private ImageView imageView;
    private EditText editText;
    private TextView saveButton;
    Context context;
    private LinearLayout parentLayout;
    private ProgressDialog progressDialog;
    /**
     * Launch mode from the "status" extra: "camera" opens the camera, and any other value opens
     * the gallery chooser.
     */
    private String status;
    /**
     * Static, so the last encoding from any instance stays here; the upload reads
     * encodedContactImage instead.
     */
    private static String encodedImage;
    private String encodedContactImage;
    /**
     * Request codes that onActivityResult uses to tell a camera result (2) from a gallery result
     * (1).
     */
    private static int CAMERA_REQUEST = 2;
    private static int PICK_IMAGE = 1;
    private boolean isNetworkAvailable = false;
    /**
     * Absolute path of the file the camera writes to. createImageFile sets it, onSaveInstanceState
     * saves it and onCreate restores it, so the result can still be read if the activity is
     * recreated while the camera is open.
     */
    private String mCurrentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caption);
        context = this;
        progressDialog = new ProgressDialog(context);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imageView = (ImageView) findViewById(R.id.image_view);
        editText = (EditText) findViewById(R.id.caption);
        saveButton = (TextView) findViewById(R.id.save_button);
        parentLayout = (LinearLayout) findViewById(R.id.activity_caption);
        saveButton.setOnClickListener(this);
        status = getIntent().getStringExtra("status");
        Utility.setProgressbar(progressDialog);
        // On recreation neither the camera nor the chooser is launched again; the pending result
        // arrives in onActivityResult, which needs only the restored path.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photo_path");
            progressDialog.dismiss();
        } else if (status.equals("camera")) {
            uploadProfilePicture();
        } else {
            Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), PICK_IMAGE);
        }
        parentLayout.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a camera result that arrives after the activity is recreated would have no
        // path to read.
        outState.putString("photo_path", mCurrentPhotoPath);
    }

    public void uploadProfilePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing is launched when no app can handle image capture.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            Uri photoURI = null;
            try {
                // createImageFile runs twice in this method and sets mCurrentPhotoPath each time.
                // The path that remains belongs to the second file, whose Uri is handed to the
                // camera. If the first call throws, the method returns without launching anything.
                File photoFile = createImageFile();
                if (photoFile == null) {
                    return;
                } else {
                    photoURI = null;
                }
            } catch (IOException ex) {
                return;
            }
            try {
                // FileProvider turns the file into a content Uri under the given authority so the
                // camera app can write to it. The image itself is read back through
                // mCurrentPhotoPath, not through this Uri.
                photoURI = FileProvider.getUriForFile(context, "com.app.eventur.abacus.provider", createImageFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, CAMERA_REQUEST);
        }
    }

    /**
     * Creates a uniquely named empty file under DCIM/Camera, such as
     * "JPEG_<yyyyMMdd_HHmmss>_<random>.jpg", and records its absolute path for onActivityResult.
     * Throws IOException if the directory cannot be created or written.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        storageDir.mkdirs();

        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;

    }

    /**
     * Compresses the bitmap to JPEG at quality 70 and returns the bytes as Base64; with
     * Base64.DEFAULT the text is wrapped with line breaks. It also writes the static encodedImage.
     * A null bitmap throws here, and callers catch that.
     */
    public static String encodeBase64(Bitmap photo) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Returns a downsampled bitmap of the file, or null if reading or decoding fails. The first
     * pass reads only the dimensions. scale then grows by a factor of 40 while both sides, divided
     * by scale and by 40, stay at least 100. For 4000x3000 the height gives 75, so scale stays 1.
     * For 8000x6000 the first check gives 200 and 150, so scale becomes 40, and the next check
     * gives 5, which stops the loop.
     */
    private Bitmap decodeFile(File f) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream is = new FileInputStream(f);
            BitmapFactory.decodeStream(is, null, o);
            is.close();
            int scale = 1;
            while (o.outWidth / scale / 40 >= 100
                    && o.outHeight / scale / 40 >= 100) {
                scale *= 40;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            is = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(is, null, o2);
            is.close();
        } catch (Exception e) {
            Utility.logMe(e.getLocalizedMessage());
        }
        return bitmap;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result that wrote to EXTRA_OUTPUT can arrive with null data, so this only
        // dismisses the dialog. The camera branch below does not use data and shows the dialog
        // again.
        if (data == null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            Utility.setProgressbar(progressDialog);
            try {
                // The stored value is a plain path, so parsing it as a Uri and taking getPath
                // yields the same path back.
                final Uri imageUri = Uri.parse(mCurrentPhotoPath);
                File file = new File(imageUri.getPath());
                // If decodeFile returns null, onCaptureImageResult fails on it. The catch below
                // then logs the error and dismisses the dialog, and encodedContactImage is left
                // unchanged.
                Bitmap bmp = decodeFile(file);
                // Rotation reads the EXIF data of the same file because the decoded bitmap does
                // not carry it.
                bmp = onCaptureImageResult(bmp, imageUri);
                imageView.setImageBitmap(bmp);
                encodedContactImage = encodeBase64(bmp);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Utility.logMe(e.getLocalizedMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                Uri picUri = data.getData();
                Bitmap bmp = null;
                try {
                    // The gallery image is decoded at full size. If it cannot be opened, bmp stays
                    // null and the preview is cleared. encodeBase64 then throws into the outer
                    // catch, so the previous encodedContactImage is kept.
                    bmp = getBitmapFromUri(picUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageView.setImageBitmap(bmp);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                encodedContactImage = encodeBase64(bmp);
            } catch (Exception e) {
                Utility.logMe(e.getLocalizedMessage());
            }
        }
        // Cancelling either the camera or the gallery closes the screen, since there is no image
        // to caption.
        if (resultCode == RESULT_CANCELED) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            finish();
        }
    }

    /**
     * Opens the Uri read-only through the ContentResolver so that content Uris from other apps can
     * be read, and closes the descriptor once decoding is done. Throws if the Uri cannot be
     * opened.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                context.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_button:
                // Up to 100 characters are accepted, an empty caption included. At 101 characters
                // the field shows an error and nothing is sent.
                if (editText.length() <= 100) {
                    uploadImage();
                } else {
                    editText.requestFocus();
                    editText.setError("Enter less the 100 character");
                }
                break;
            // Tapping the background hides the keyboard.
            case R.id.activity_caption:
                Utility.hideKeyboard(v, context);

        }
    }

    public void uploadImage() {
        // Connectivity is checked before the request is built; when offline, only an alert is
        // shown.
        isNetworkAvailable = Utility.isInternetAvailable(context);
        if (isNetworkAvailable) {
            conformationUploadImage();
        } else {
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }
    }

    public void conformationUploadImage() {
        // A new dialog replaces the field, and the response handlers dismiss this new one.
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);
        try {
            JSONObject param = new JSONObject();
            // The body carries the base64 JPEG under "data" and the trimmed caption under "text".
            param.put("data", encodedContactImage);
            param.put("text", editText.getText().toString().trim());
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            Utility.sendApiCall(1, "https://cms.backend.example/api/v1/activities/photo", param, headers, context, this, this);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // A successful upload closes the screen. finish only schedules the close, so the dialog
        // can still be dismissed after it.
        finish();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On failure the screen stays open with the photo and caption, so the user can tap save
        // again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rotates the decoded bitmap by the file's EXIF orientation. Only 90, 180 and 270 set a
     * rotation. Any other value, including undefined or mirrored ones, keeps the identity matrix,
     * so the bitmap comes back unrotated. For example, a 1000x750 bitmap tagged ROTATE_90 comes
     * back as 750x1000. Returns null if the EXIF data cannot be read.
     */
    private Bitmap onCaptureImageResult(@NonNull Bitmap bitmap, Uri uri) {

        Bitmap correctBmp = null;
        File file = new File(uri.getPath());
        try {
            Matrix matrix = new Matrix();
            ExifInterface ei = new ExifInterface(file.getPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.setRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.setRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.setRotate(270);
            }
            correctBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return correctBmp;
    }
}
