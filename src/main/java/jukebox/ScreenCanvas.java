/*
 * Runs a full-screen canvas that a background thread makes current while the screen is wider than
 * it is tall. Once the size turns back, the thread switches the display to nextScreen. sizeChanged
 * feeds onResize, which sets or clears running and starts the thread once. Show and hide
 * notifications update visible. All static flags are guarded by lock, and each change calls
 * notifyAll so the waiting thread rechecks them.
 */
package jukebox;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class ScreenCanvas extends Canvas implements Runnable
{
  /**
   * This is the monitor for every flag below. The run thread waits on it, and setVisibleState and
   * onResize notify on it.
   */
  static Object lock = new Object();
  static ScreenCanvas instance = null;
  static Display display;
  static Displayable nextScreen;
  static Thread thread;
  static boolean visible;
  static boolean running;
  static int state;

  public ScreenCanvas() {
    setFullScreenMode(true);
  }

  final protected void hideNotify()
  {
    try
    {
      setVisibleState(this, false);
    }
    catch (Throwable localThrowable) {
    }
  }

  final protected void showNotify()
  {
    try
    {
      setVisibleState(this, true);
      repaint();
    }
    catch (Throwable localThrowable) {
    }
  }

  final protected void sizeChanged(int width, int height)
  {
    try
    {
      onResize(width, height);
    }
    catch (Throwable localThrowable) {
    }
  }

  final protected void paint(Graphics g)
  {
    try
    {
      DisplayManager.paint(g, true);
    }
    catch (Throwable localThrowable) {
    }
  }

  public final void run()
  {
    Display localDisplay = display;
    synchronized (lock) {
      while (running) {
        // Blocks until setVisibleState reports that the current screen is shown.
        while (!visible) {
          waitLock(lock, 0L);
        }
        if (!running) {
          break;
        }

        localDisplay.setCurrent(instance);
        setFullScreenMode(true);

        while (localDisplay.getCurrent() != this) {
          waitLock(lock, 0L);
        }

        // Stays on this canvas until onResize has cleared running while the canvas is visible.
        while (running || !visible) {
          waitLock(lock, 0L);
        }

        if (nextScreen != null) {
          localDisplay.setCurrent(nextScreen);
          while (localDisplay.getCurrent() != nextScreen) {
            waitLock(lock, 0L);
          }
        }

        // Polls in 2-second waits until a screen reports visible again, then rechecks running.
        do {
          waitLock(lock, 2000L);
        } while (!visible);
      }
      // Clearing instance and thread lets the next landscape onResize build a fresh pair.
      instance = null;
      thread = null;
      state = -1;
    }
  }

  // Falls back to sleeping when waiting on the monitor fails.
  private static void waitLock(Object monitor, long timeout)
  {
    try
    {
      if (timeout <= 0L)
        monitor.wait();
      else
        monitor.wait(timeout);
    }
    catch (Throwable localThrowable) {
      // A failed wait, for example when the monitor is not held, falls back to a sleep, and an
      // untimed wait becomes a 5 ms sleep.
      try {
        if (timeout <= 0L) {
          timeout = 5L;
        }
        Thread.sleep(timeout);
      }
      catch (Throwable localThrowable1)
      {
      }
    }
  }

  public static void setNextScreen(Displayable screen) {
    nextScreen = screen;
  }

  public static void setVisibleState(Displayable screen, boolean shown) {
    // Notifications from a screen that is not current are ignored, so they cannot change visible.
    if (display.getCurrent() != screen) {
      return;
    }

    synchronized (lock) {
      visible = shown;

      lock.notifyAll();
    }
  }

  public static void onResize(int width, int height) {
    try {
      synchronized (lock) {
        // A landscape size such as 320x240 sets running and starts the thread if none exists. A
        // size such as 240x320, or a square one, clears running so the thread moves on to
        // nextScreen.
        if (width > height)
        {
          running = true;

          if (thread == null) {
            if (instance == null) {
              instance = new ScreenCanvas();
            }
            thread = new Thread(instance);

            thread.start();
          }

        }
        else
        {
          running = false;
        }

        lock.notifyAll();
      }
    }
    catch (Exception localException) {
    }
  }

  static
  {
    // This runs when the class loads, so CMIDlet.instance must already be set.
    display = Display.getDisplay(CMIDlet.instance);
  }
}
