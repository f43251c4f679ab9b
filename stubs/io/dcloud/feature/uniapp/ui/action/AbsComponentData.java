// Stand-in for the uni-app runtime's component data, which the component only hands on.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
