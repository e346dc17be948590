/*
 * Empty class that declares no members.
 */
package com.velrelor.aios.aci;

public class ContentRequestParamsFactory {
}
