/*
 * While paused is 0, sleeps delay milliseconds and then asks the canvas to repaint a 250 by 250
 * area; an interrupt during the sleep ends the thread.
 */
import javax.microedition.lcdui.Canvas;

public class RepaintTask implements Runnable {

    Canvas canvas;
    volatile int paused=0;
    int delay=1000;

    public RepaintTask(Canvas aCanvas) {
        canvas = aCanvas;
    }

    public void run() {
        while (true) {
            
            if (paused==0) {
                
                try {
                Thread.sleep(delay);
                } catch (Exception e) {
                    return;
                }
                //每隔200毫秒自動呼叫Paint
                canvas.repaint(0, 0, 250, 250);
            }    
            
        }   
    }    
}
