package com.app.coocall.ui.calllog;

public enum SwipeDirection{
    LR,  //Left to Right
    RL,  //Right to Left
    TB, //Top to Bottom
    BT,
    None
}
