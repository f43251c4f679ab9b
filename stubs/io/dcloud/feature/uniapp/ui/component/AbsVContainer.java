// Stand-in for the uni-app runtime's parent container, which the component only hands on.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
