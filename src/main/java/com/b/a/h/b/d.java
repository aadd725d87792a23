package com.b.a.h.b;

import android.widget.ImageView;

/** A target for displaying drawables in {@link ImageView}s. */
public class d extends e<com.b.a.d.d.b.b_2> {
  private int b;
  private com.b.a.d.d.b.b_2 c;

  public d(ImageView view) {
    this(view, -1);
  }

  /**
   * @param view The view to wrap.
   * @param loopCount Value passed to each drawable before it is started.
   */
  public d(ImageView view, int loopCount) {
    super(view);
    this.b = loopCount;
  }

  @Override
  protected void a(com.b.a.d.d.b.b_2 resource) {
    a.setImageDrawable(resource);
  }

  @Override
  public void a(com.b.a.d.d.b.b_2 resource,
     com.b.a.h.a.c_2<? super com.b.a.d.d.b.b_2> transition) {
    // View and drawable both close to square: wrap the drawable using the view width
    if (!resource.a() && Math.abs(((float)a.getWidth()/a.getHeight())-1.0f) <= 0.05f && Math.abs((((float)resource.getIntrinsicWidth()
            / resource.getIntrinsicHeight())-1.0f)) <= 0.05f){
      resource = new i(resource, a.getWidth());
    }
    super.a(resource, transition);
    c = resource;
    resource.a(b);
    resource.start();
  }

  @Override public void d() {
    if (c != null) {
      c.start();
    }
  }

  @Override public void e() {
    if (c != null) {
      c.stop();
    }
  }
}
