package app.templates;

import android.graphics.drawable.ColorDrawable;

/**
 * Look of a native ad template; a null background keeps the template's own.
 */
public class TemplateStyle {
    public ColorDrawable background;
}
