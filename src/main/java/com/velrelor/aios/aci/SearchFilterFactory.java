/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.velrelor.aios.aci;

public class SearchFilterFactory {
}
