package layouts;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.collage.RenderStage;
import app.crop.ElementStore;
import app.crop.ShapeType;
import app.model.ObjectHelper;
import app.shape.EffectSet;
import host.ContextHolder;
import io.reactivex.Observable;
import splicing.EditorLayout;
import splicing.PathShape;
import splicing.ImageItem2;
import app.poster.LayoutParser;
import template.LayoutDocument;
import template.PathElement;

/**
 * The layout templates of each editor mode for a number of images, keyed by template id: collage
 * (ElementStore), poster (LayoutDocument), splicing (EditorLayout) and free (Layout2) items.
 * Collage, poster and splicing layouts are read from the assets editor_layouts/layouts_N,
 * editor_posters/layouts_N and editor_splicings/layouts_N (N = image count; one JSON layout a file,
 * in the form a saved layer writes its "Layout"); a folder that is missing gives an empty set. Free
 * layouts are loaded by ObjectHelper from editor_free/layoutN.json ("Layout" array), which emits
 * nothing when the asset is missing. Either way the observers then keep their current layout.
 */
public class LayoutViewModel extends AndroidViewModel implements ContextHolder {

    public LayoutViewModel(Application application) {
        super(application);
    }

    public LiveData<EffectSet> getCollageLayouts(int imageCount) {
        EffectSet set = new EffectSet();
        for (JSONObject layout : read("editor_layouts/layouts_" + imageCount)) {
            ElementStore store = new ElementStore(layout.getIntValue("Id"),
                    layout.containsKey("Quadrangle") ? ShapeType.QUADRANGLE : ShapeType.PATH);
            store.parseShapes(layout, RenderStage.Preview);
            store.variant = String.valueOf(imageCount);
            store.fileName = layout.getString("Icon");
            set.put(store.id, store);
        }
        return live(set);
    }

    public LiveData<EffectSet> getPosterLayouts(int imageCount, boolean domestic) {
        EffectSet set = new EffectSet();
        for (JSONObject layout : read("editor_posters/layouts_" + imageCount)) {
            LayoutDocument document = new LayoutDocument(layout.getIntValue("Id"));
            document.width = layout.getIntValue("Width");
            document.height = layout.getIntValue("Height");
            document.icon = layout.getString("Icon");
            JSONArray paths = layout.getJSONArray("PathShape");
            document.shapeCount = "" + paths.size();
            for (int i = 0; i < paths.size(); i++) {
                JSONObject path = paths.getJSONObject(i);
                PathElement element = new PathElement(path.getIntValue("Id"), document.width, document.height, path.getString("Path"));
                document.pathElements.add(element);
                document.addElement(element.id, element);
            }
            JSONArray images = layout.getJSONArray("Image");
            for (int i = 0; images != null && i < images.size(); i++) {
                template.ImageElement image = LayoutParser.parseImageElement(images.getJSONObject(i));
                document.imageElements.add(image);
                document.addElement(image.id, image);
            }
            set.put(document.id, document);
        }
        return live(set);
    }

    public LiveData<EffectSet> getSplicingItems(int imageCount) {
        EffectSet set = new EffectSet();
        for (JSONObject layout : read("editor_splicings/layouts_" + imageCount)) {
            EditorLayout editorLayout = new EditorLayout(layout.getIntValue("Id"));
            editorLayout.width = layout.getIntValue("Width");
            editorLayout.height = layout.getIntValue("Height");
            editorLayout.icon = layout.getString("Icon");
            editorLayout.useTemplates = true;
            JSONArray paths = layout.getJSONArray("PathShape");
            for (int i = 0; i < paths.size(); i++) {
                JSONObject path = paths.getJSONObject(i);
                int id = path.getIntValue("Id");
                PathShape shape = new PathShape(id, editorLayout.width, editorLayout.height, path.getString("Path"));
                editorLayout.pathShapes.add(shape);
                editorLayout.addByClass(id, shape);
            }
            JSONArray images = layout.getJSONArray("Image");
            for (int i = 0; images != null && i < images.size(); i++) {
                ImageItem2 image = LayoutParser.parseSplicingImage(images.getJSONObject(i));
                editorLayout.images.add(image);
                editorLayout.addByClass(image.id, image);
            }
            set.put(editorLayout.id, editorLayout);
        }
        return live(set);
    }

    public LiveData<EffectSet> getFreeLayouts(int imageCount) {
        MutableLiveData<EffectSet> data = new MutableLiveData<>();
        Observable.create(new ObjectHelper(this, imageCount, 0)).subscribe(set -> data.setValue((EffectSet) set));
        return data;
    }

    @Override
    public Context getContext() {
        return getApplication();
    }

    private List<JSONObject> read(String folder) {
        List<JSONObject> layouts = new ArrayList<>();
        try {
            String[] names = getApplication().getAssets().list(folder);
            Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(".json")) {
                    try (InputStream in = getApplication().getAssets().open(folder + "/" + name)) {
                        layouts.add(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return layouts;
    }

    private static LiveData<EffectSet> live(EffectSet set) {
        MutableLiveData<EffectSet> data = new MutableLiveData<>();
        data.setValue(set);
        return data;
    }
}
