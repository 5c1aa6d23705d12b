package co.aldano.visit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.aldano.visit.viewcontrollers.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts Visit the way it runs here; not a test, and the README's test command leaves it out. The
 * stand-in sync server serves stubs/catalogo.json on loopback, the "url" setting points at it, and
 * MainActivity starts under Robolectric. Once the first sync is shown, it prints the texts each page
 * shows and saves a screenshot of it, target/visit-<page>.png. Run: mvn -B test -Dtest=IniciarVisit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarVisit extends Escenario {

    @Test
    public void arrancar() throws Exception {
        servir(new File("stubs/catalogo.json"));
        MainActivity main = iniciar().get();
        ViewPager pager = main.findViewById(R.id.pager);
        View pantalla = main.getWindow().getDecorView();
        for (int pagina = 0; pagina < pager.getAdapter().getCount(); pagina++) {
            // No animation, so the page is current at once.
            pager.setCurrentItem(pagina, false);
            // Lets the pager lay out the new page before it is printed and drawn.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("--- page " + pagina);
            mostrar(pantalla);
            // The bitmap is sized to the whole window. ARGB_8888 takes 4 bytes per pixel.
            Bitmap captura = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
            pantalla.draw(new Canvas(captura));
            // The target directory must already exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/visit-" + pagina + ".png")) {
                // PNG is lossless, so the quality value of 100 is ignored.
                captura.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Prints the texts of the views on the screen, and [image] for an image. */
    private static void mostrar(View view) {
        // Views with no part on screen are skipped, such as pages to the side of the current one.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            TextView texto = (TextView) view;
            // An empty text prints its hint instead.
            System.out.println(texto.getText().length() > 0 ? texto.getText() : texto.getHint());
        } else if (view instanceof ImageView) {
            System.out.println("[image]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                mostrar(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
