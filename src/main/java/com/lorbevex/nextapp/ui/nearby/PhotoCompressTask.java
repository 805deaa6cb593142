package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.model.ChoiceOption;

import java.util.ArrayList;

/**
 * Runs on a background thread and rebuilds photoList from the chosen photos.
 */
class PhotoCompressTask implements Runnable {
    private final ArrayList<ChoiceOption> photos;
    final PhotoFilterReceiver receiver;

    PhotoCompressTask(PhotoFilterReceiver receiver, ArrayList<ChoiceOption> list) {
        this.receiver = receiver;
        this.photos = list;
    }

    @Override
    public void run() {
        // The photos are processed on this worker thread; photoList is replaced on the UI thread.
        // Message 1 tells the UI thread it is ready.
        final ArrayList<ChoiceOption> result = new ArrayList<ChoiceOption>();
        for (int i = 0; i < this.photos.size(); i++) {
            String localPath = ((ChoiceOption) this.photos.get(i)).name;
            // A photo that fails to process is logged and skipped, so photoList can end up shorter
            // than the selection.
            try {
                ChoiceOption option = new ChoiceOption();
                String path = ImageUtils.saveIndexedThumb(ImageUtils.compressImageFile(localPath, 1280, 1280, 150), 1280, true).getPath();
                // name keeps the original path; icon holds the path of the processed copy.
                option.name = localPath;
                option.value = ((ChoiceOption) this.photos.get(i)).value;
                option.selected = true;
                option.icon = path;
                result.add(option);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.receiver.ui.refreshHandler.post(new Runnable() {
            @Override
            public void run() {
                receiver.ui.photoList.clear();
                receiver.ui.photoList.addAll(result);
            }
        });
        // Tells the UI that all selected photos have been processed
        this.receiver.ui.refreshHandler.sendEmptyMessage(1);
    }
}
