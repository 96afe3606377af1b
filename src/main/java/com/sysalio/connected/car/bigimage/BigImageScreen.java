package com.sysalio.connected.car.bigimage;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.widget.Button;
import com.sysalio.connected.car.widget.Image;
import com.sysalio.connected.car.widget.Label;

/**
 * A screen of a big image, three labels and up to three buttons.
 */
public interface BigImageScreen extends Screen {

    Button getButton(int num);

    Image getImage();

    Label getLabel(int num);
}
