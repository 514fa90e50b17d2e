package threads.server.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import entities.FileInfo;
import threads.server.core.PageServer;
import threads.server.functions.FilesQuery;

@RunWith(RobolectricTestRunner.class)
public class FilesViewModelTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /** Observes the live data until its value passes the check: Room posts to the main looper. */
    private static <T> T await(LiveData<T> liveData, Predicate<T> check) throws InterruptedException {
        liveData.observeForever(value -> {
        });
        for (int i = 0; i < 500 && !check.test(liveData.getValue()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(check.test(liveData.getValue()));
        return liveData.getValue();
    }

    private static List<String> names(List<FileInfo> files) {
        return files.stream().map(file -> file.name).collect(Collectors.toList());
    }

    @Test
    public void theListFollowsTheFolderShownAndThePathLeadsDownToIt() throws Exception {
        FilesViewModel viewModel = new FilesViewModel(application);
        LiveData<List<FileInfo>> files = Transformations.switchMap(viewModel.directory, new FilesQuery(viewModel));
        Executors.newSingleThreadExecutor().submit(() -> {
            PageServer.createFolder(application, 0, "music");
            return null;
        }).get();
        FileInfo music = await(files, list -> list != null && names(list).contains("music")).stream()
                .filter(file -> file.name.equals("music")).findFirst().get();
        assertTrue(await(viewModel.directories, path -> path != null && path.isEmpty()).isEmpty());

        viewModel.setParentFile(music.idx);
        Executors.newSingleThreadExecutor().submit(() -> {
            PageServer.createFolder(application, music.idx, "live");
            PageServer.createTextFile(application, music.idx, "notes");
            return null;
        }).get();
        List<FileInfo> inMusic = await(files, list -> list != null && list.size() == 2);
        assertTrue(names(inMusic).contains("live"));
        FileInfo live = inMusic.stream().filter(file -> file.name.equals("live")).findFirst().get();

        viewModel.setParentFile(live.idx);
        assertTrue(await(files, list -> list != null && list.isEmpty()).isEmpty());
        assertEquals(List.of("music", "live"), names(await(viewModel.directories, path -> path.size() == 2)));
    }
}
