package com.fx168.anxin.types;

//marker interface
public interface FX168Type {
}
