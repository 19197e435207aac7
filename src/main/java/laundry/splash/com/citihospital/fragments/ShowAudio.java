/*
 * Lists a patient's media entries in a vertical RecyclerView through AudioAdapters, or shows a
 * no-record text when there are none. The three-argument constructor takes the patient id, a flag
 * and the list, and also writes them to the arguments. A framework-recreated instance restores
 * them from there in onCreateView. onCreateView only finds the views and prepares a layout
 * manager. The list is bound in onResume, so each return to the fragment builds a new adapter. A
 * flag of "1" takes the branch logged as audio and any other value the branch logged as video.
 * Both branches use AudioAdapters with the same list.
 */
package laundry.splash.com.citihospital.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.adapter.AudioAdapters;
import laundry.splash.com.citihospital.model.MediaModel;
import laundry.splash.com.citihospital.webservice.ServerClass;
import laundry.splash.com.citihospital.utility.UrlPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAudio extends Fragment {
    /**
     * flag is compared with equals in onResume, so it must be non-null whenever the list has
     * entries.
     */
    String patientId, flag;
    RecyclerView audioVideoList;
    TextView noRecordFound;
    /**
     * Created per view in onCreateView and used only by the audio branch.
     */
    LinearLayoutManager mLayoutManager;
    ArrayList<MediaModel> audioList;

    /**
     * Values are also put into the arguments so that they survive recreation through the empty
     * constructor.
     */
    public ShowAudio(String patientId, String flag, ArrayList<MediaModel> audioList) {
        this.patientId = patientId;
        this.flag = flag;
        this.audioList = audioList;
        Bundle args = new Bundle();
        args.putString("patientId", patientId);
        args.putString("flag", flag);
        args.putSerializable("audioList", audioList);
        setArguments(args);
    }

    /**
     * The framework calls this when it recreates the fragment; the fields are then filled from the
     * arguments in onCreateView.
     */
    public ShowAudio() {
        // Required empty public constructor
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public ShowAudio(String param1, String param2) {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShowAudio.
     */
    public static ShowAudio newInstance(String param1, String param2) {
        // An instance made here has no "audioList" argument, so it shows the no-record text.
        ShowAudio fragment = new ShowAudio();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The three values are restored together, and only when the list is null, as in a
        // recreated instance. Values set by the constructor are left as they are.
        if (audioList == null && getArguments() != null) {
            patientId = getArguments().getString("patientId");
            flag = getArguments().getString("flag");
            audioList = (ArrayList<MediaModel>) getArguments().getSerializable("audioList");
        }
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_show_audio, container, false);
        // Prepared here and attached to the list later in onResume.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        noRecordFound = (TextView) v.findViewById(R.id.noRecordFound);
        audioVideoList = (RecyclerView) v.findViewById(R.id.audioList);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null list and an empty list both hide the list and show the text. For example, two
        // entries with flag "2" take the video branch and show two rows.
        if (audioList != null && audioList.size() > 0) {
            if (flag.equals("1")) {
                System.out.println("Inside Audio Layout");
                // A new adapter replaces the previous one on every resume.
                AudioAdapters audioAdapters = new AudioAdapters(getActivity(), audioList);
                audioVideoList.setLayoutManager(mLayoutManager);
                audioVideoList.setAdapter(audioAdapters);
            } else {
                System.out.println("Inside Video Layout");
                AudioAdapters audioAdapters = new AudioAdapters(getActivity(), audioList);
                // The video branch builds a fresh layout manager on each resume instead of using
                // the field.
                LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                audioVideoList.setLayoutManager(mLayoutManager1);
                audioVideoList.setAdapter(audioAdapters);
            }
        } else {
            audioVideoList.setVisibility(View.GONE);
            noRecordFound.setVisibility(View.VISIBLE);
        }
    }

    public void onButtonPressed(Uri uri) {
        // Forwards only when the host implements the listener, and otherwise does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional: a host that does not implement it leaves the field null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no reference to the detached activity is kept.
        mListener = null;
    }

    private void getMediaListResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray mediaList = jsonObject.getJSONObject("mediaResponse").getJSONArray("mediaList");
            ArrayList<MediaModel> audioFiles = new ArrayList<>();
            ArrayList<MediaModel> videoFiles = new ArrayList<>();
            for (int i = 0; i < mediaList.length(); i++) {
                MediaModel mediaModel = new MediaModel();
                mediaModel.setId(mediaList.getJSONObject(i).getString("id"));
                mediaModel.setCreatedBy(mediaList.getJSONObject(i).getString("createdBy"));
                mediaModel.setCreatedDate(mediaList.getJSONObject(i).getString("createdDate"));
                mediaModel.setFilePath(mediaList.getJSONObject(i).getString("filePath"));
                mediaModel.setFileType(mediaList.getJSONObject(i).getString("fileType"));
                mediaModel.setPatientId(mediaList.getJSONObject(i).getString("patientId"));
                mediaModel.setRemark(mediaList.getJSONObject(i).getString("remark"));
                if (mediaList.getJSONObject(i).getString("fileType").equals("1")) {
                    audioFiles.add(mediaModel);
                } else {
                    videoFiles.add(mediaModel);
                }
            }
            if (flag.equals("1")) {
                System.out.println("Inside Audio Layout");
                AudioAdapters audioAdapters = new AudioAdapters(getActivity(), audioFiles);
                audioVideoList.setLayoutManager(mLayoutManager);
                audioVideoList.setAdapter(audioAdapters);
            } else {
                System.out.println("Inside Video Layout");
                AudioAdapters audioAdapters = new AudioAdapters(getActivity(), videoFiles);
                LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                audioVideoList.setLayoutManager(mLayoutManager1);
                audioVideoList.setAdapter(audioAdapters);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class GetAudioFiles extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            ServerClass sc = new ServerClass();
            String url = UrlPath.audioVideoList + patientId;
            String json = null;
            try {
                json = sc.getInternetData(url, getActivity());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            System.out.println("Response Values: " + json);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            } else {
                getMediaListResponse(result);
            }
        }
    }
}
